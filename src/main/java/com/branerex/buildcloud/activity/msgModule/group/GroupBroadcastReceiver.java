/*
 * Forwards group-chat local broadcasts to the owning activity. GroupReceiverRegistry creates this
 * receiver and registers it for four actions, and onReceive passes each of those actions unchanged
 * to the activity's onReceiveBroadCast.
 */
package com.branerex.buildcloud.activity.msgModule.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class GroupBroadcastReceiver extends BroadcastReceiver {
    private final BaseActivity2 activity;
    final GroupReceiverRegistry registry;

    GroupBroadcastReceiver(GroupReceiverRegistry registry, BaseActivity2 activity) {
        this.registry = registry;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All four recognised actions take the same path, and any other action is dropped without
        // a call, so the activity must tell them apart from the intent itself.
        String action = intent.getAction();
        if (action.equals("com.branerex.buildcloud.receiveMsg")) {
            activity.onReceiveBroadCast(context,intent);
        } else if (action.equals("com.branerex.buildcloud.emptyChat")) {
            activity.onReceiveBroadCast(context,intent);
        } else if (action.equals("com.branerex.buildcloud.updateGroupName")) {
            activity.onReceiveBroadCast(context,intent);
        } else if (action.equals("com.branerex.buildcloud.exitGroup")) {
            activity.onReceiveBroadCast(context,intent);
        }
    }
}
