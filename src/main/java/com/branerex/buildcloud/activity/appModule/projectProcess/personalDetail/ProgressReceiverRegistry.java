/*
 * Connects a BaseActivity2 to local broadcasts: register subscribes a ProgressBroadcastReceiver
 * that forwards to the activity, and unregister removes it from the same LocalBroadcastManager.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Keeps one local receiver for the "com.branerex.buildcloud.receiveProjectProgress" action. Only the
 * latest registration is tracked, so pair each register with an unregister.
 */
public class ProgressReceiverRegistry {

    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver receiver;

    /**
     * Does nothing if register was never called. Both fields are kept afterwards, so the last
     * receiver stays referenced.
     */
    public void unregister() {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(this.receiver);
        }
    }

    public void register(BaseActivity2 listener) {
        // Local broadcasts stay inside this app; the listener activity serves as the context for
        // getting the manager.
        this.broadcastManager = LocalBroadcastManager.getInstance(listener);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branerex.buildcloud.receiveProjectProgress");
        filter.setPriority(3);

        this.receiver = new ProgressBroadcastReceiver(this, listener);
        this.broadcastManager.registerReceiver(this.receiver, filter);
    }

}
