/*
 * Listens for five safety-inspect actions through LocalBroadcastManager with one receiver bound to
 * an activity. register sets up the manager and the receiver; unregister does nothing until
 * register has run.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class SafetyInspectReceiverRegistry {
    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver receiver;

    public void unregister() {

        // Both fields are null before the first register, so this check makes an early unregister
        // harmless.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Each call creates a new receiver and overwrites the field, so unregister removes only the
     * receiver from the latest call.
     */
    public void register(BaseActivity2 activity) {
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branerex.buildcloud.deleteSafety");
        filter.addAction("com.branerex.buildcloud.updateSafetyState");
        filter.addAction("com.branerex.buildcloud.updateSafetyInspectEndDate");
        filter.addAction("com.branerex.buildcloud.workReceiveMsg");
        filter.addAction("com.branerex.buildcloud.reFreshData");
        filter.setPriority(3);
        // The receiver hands all five actions to the activity's onReceiveBroadCast.
        receiver = new SafetyInspectBroadcastReceiver(this, activity);
        broadcastManager.registerReceiver(receiver, filter);
    }

}
