/*
 * Holds the local broadcast receiver for the workflow screen. register attaches a WorkFlowReceiver
 * for one action through LocalBroadcastManager, and unregister detaches it.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class ReceiverRegistry {
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Does nothing if register never ran, so onDestroy can call it unconditionally.
     */
    public void unregister() {
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(BaseActivity2 activity) {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.branerex.buildcloud.receiveWorkFlowMsg");
        filter1.setPriority(3);
        receiver = new WorkFlowReceiver(this, activity);
        localBroadcastManager.registerReceiver(receiver, filter1);
    }
}
