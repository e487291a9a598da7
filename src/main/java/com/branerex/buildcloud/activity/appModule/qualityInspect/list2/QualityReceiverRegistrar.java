/*
 * Connects a fragment to three app-local broadcast actions through LocalBroadcastManager. register
 * builds the filter and wraps the fragment in a ForwardingReceiver, and unregister removes that
 * receiver. register needs the fragment to have an activity, and calling unregister before
 * register does nothing.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class QualityReceiverRegistrar {

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    public void unregister() {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(SupportBaseFragment callback) {
        broadcastManager = LocalBroadcastManager.getInstance(callback.getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
        intentFilter.addAction("com.branerex.buildcloud.deleteQuality");
        intentFilter.addAction("com.branerex.buildcloud.updateQualityState");



        intentFilter.setPriority(3);
        // Each register call replaces the stored receiver, so unregister removes only the most
        // recently registered one.
        receiver = new ForwardingReceiver(this, callback);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

}
