package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * 将收到的聊天广播交给宿主Activity处理。
 */
class ChatBroadcastReceiver extends BroadcastReceiver {

    final ChatReceiverRegistry registry;
    private final BaseActivity2 activity;

    ChatBroadcastReceiver(ChatReceiverRegistry registry, BaseActivity2 activity) {
        this.registry = registry;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.branerex.buildcloud.receiveMsg")) {
            activity.onReceiveBroadCast(context, intent);
        } else if(action.equals("com.branerex.buildcloud.emptyChat")) {
            activity.onReceiveBroadCast(context, intent);
        }

    }
}
