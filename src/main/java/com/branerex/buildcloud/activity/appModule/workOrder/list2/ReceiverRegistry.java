/*
 * Registers a single ForwardReceiver with the activity's LocalBroadcastManager for three order
 * actions, and unregisters it later. register sets both fields, and unregister does nothing until
 * it has run. Each registration gets a new receiver that forwards to the given fragment.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class ReceiverRegistry {

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    public void unregister() {
        if (broadcastManager != null && receiver != null) {
            this.broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(SupportBaseFragment base) {
        // The manager is taken from the fragment's activity, so register needs the fragment to be
        // attached.
        broadcastManager = LocalBroadcastManager.getInstance(base.getActivity());
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.branerex.buildcloud.workReceiveMsg");
        filter.addAction("com.branerex.buildcloud.deleteOrder");
        filter.addAction("com.branerex.buildcloud.updateOrderState");
        filter.setPriority(3);
        receiver = new ForwardReceiver(this, base);
        broadcastManager.registerReceiver(receiver, filter);
    }
}
