/*
 * Owns the lifecycle of the group receiver. register builds a filter for four group actions and
 * attaches a new GroupBroadcastReceiver through the app-local LocalBroadcastManager, and
 * unregister detaches it again.
 */
package com.branerex.buildcloud.activity.msgModule.group;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class GroupReceiverRegistry {
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    public void unregister() {
        // This check makes unregister a no-op when register was never called and both fields are
        // still null.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(BaseActivity2 activity) {
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branerex.buildcloud.receiveMsg");
        filter.addAction("com.branerex.buildcloud.emptyChat");
        filter.addAction("com.branerex.buildcloud.updateGroupName");
        filter.addAction("com.branerex.buildcloud.exitGroup");
        filter.setPriority(3);
        // Each call to register replaces the stored receiver, so unregister detaches only the most
        // recent one.
        receiver = new GroupBroadcastReceiver(this,activity);
        broadcastManager.registerReceiver(receiver, filter);
    }
}
