/*
 * Owns the local broadcast subscription that feeds an ActionReceiver. register subscribes it to
 * the seven update actions through the listener activity's LocalBroadcastManager, and unregister
 * removes it.
 */
package com.branerex.buildcloud.common.chat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class ReceiverRegistrar {
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    /**
     * This is a no-op until register has run, so it can be called safely before registration.
     * Calling register twice replaces the stored receiver, and after that only the newest receiver
     * can be removed here.
     */
    public void unregister() {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(SupportBaseFragment listener) {

        // The listener's activity must already be attached, because the manager is obtained from
        // getActivity().
        broadcastManager = LocalBroadcastManager.getInstance(listener.getActivity());
        IntentFilter intentFilter =
                new IntentFilter();
        intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
        intentFilter.addAction("com.branerex.buildcloud.updateNodeName");
        intentFilter.addAction("com.branerex.buildcloud.updateNodeExeUser");
        intentFilter.addAction("com.branerex.buildcloud.updateOrderState");
        intentFilter.addAction("com.branerex.buildcloud.updateQualityState");
        intentFilter.addAction("com.branerex.buildcloud.updateSafetyState");
        intentFilter.addAction("com.branerex.buildcloud.updateNodeState");
        intentFilter.setPriority(3);
        // The receiver is created per registration and keeps a reference back to this registrar.
        receiver = new ActionReceiver(this, listener);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }
}
