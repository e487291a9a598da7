/*
 * Connects a chat activity to app-local broadcasts. registerReceivers builds an IntentFilter for
 * the four chat actions, creates one ChatBroadcastReceiver bound to the activity and registers it
 * with that context's LocalBroadcastManager. unregisterReceivers removes that same receiver. Call
 * them in that order: before any registration both fields are null, so unregistering does nothing.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class ChatBroadcastRegistrar {


    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    public void unregisterReceivers() {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void registerReceivers(BaseActivity2 activity) {
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        
        intentFilter.addAction("com.branerex.buildcloud.receiveMsg");
        intentFilter.addAction("com.branerex.buildcloud.emptyChat");
        intentFilter.addAction("com.branerex.buildcloud.updateGroupName");
        intentFilter.addAction("com.branerex.buildcloud.exitGroup");
        
        intentFilter.setPriority(5);
        receiver = new ChatBroadcastReceiver(this, activity);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }
}
