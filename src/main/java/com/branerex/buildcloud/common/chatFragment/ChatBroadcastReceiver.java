/*
 * Forwards local broadcasts to the hosting fragment. When the action is one of the three strings
 * ChatBroadcastRegistrar subscribes to, it passes the same context and intent to the host's
 * onReceiveBroadCast; any other action is ignored.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class ChatBroadcastReceiver extends BroadcastReceiver {

    private final SupportBaseFragment host;

    final ChatBroadcastRegistrar owner;

    ChatBroadcastReceiver(ChatBroadcastRegistrar owner, SupportBaseFragment baseFragment) {
        this.owner = owner;
        this.host = baseFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // All three branches do the same thing, so telling the actions apart is left to the host.
        if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.workEmptyChat")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.receiveDailyPolicyOrderMsg")) {
            host.onReceiveBroadCast(context, intent);
        }
    }

}
