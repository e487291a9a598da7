/*
 * Receives chat broadcasts and passes any of the four actions receiveMsg, emptyChat,
 * updateGroupName and exitGroup to the activity's onReceiveBroadCast, with the context and intent
 * unchanged. Any other action is dropped. ChatBroadcastRegistrar creates it with the activity and
 * registers it for exactly those actions.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class ChatBroadcastReceiver extends BroadcastReceiver {

    final ChatBroadcastRegistrar registrar;
    private final BaseActivity2 activity;

    ChatBroadcastReceiver(ChatBroadcastRegistrar registrar, BaseActivity2 activity) {
        this.registrar = registrar;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every matching branch makes the same call, so the activity's handler has to tell the
        // actions apart, for example by reading intent.getAction().
        if (action.equals("com.branerex.buildcloud.receiveMsg")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.emptyChat")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateGroupName")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.exitGroup")) {
            activity.onReceiveBroadCast(context, intent);
        }
    }
}
