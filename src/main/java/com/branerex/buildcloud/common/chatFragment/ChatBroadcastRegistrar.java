/*
 * Manages a chat fragment's subscription to three local broadcast actions. register must come
 * first: it takes the LocalBroadcastManager for the fragment's activity, subscribes a new
 * ChatBroadcastReceiver that forwards to the fragment, and keeps both so unregister can detach the
 * receiver later.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class ChatBroadcastRegistrar {

    private BroadcastReceiver receiver;

    private LocalBroadcastManager broadcastManager;

    public void unregister() {
        // Makes a call to unregister before register do nothing, since both fields are still null
        // then.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(SupportBaseFragment baseFragment) {
        broadcastManager = LocalBroadcastManager.getInstance(baseFragment.getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branerex.buildcloud.workReceiveMsg");
        filter.addAction("com.branerex.buildcloud.workEmptyChat");
        filter.addAction("com.branerex.buildcloud.receiveDailyPolicyOrderMsg");

        filter.setPriority(3);
        receiver = new ChatBroadcastReceiver(this, baseFragment);
        broadcastManager.registerReceiver(receiver, filter);
    }

}
