/*
 * Relays local broadcasts to the activity given at construction, calling its onReceiveBroadCast
 * with the same context and intent.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Forwards the five registered actions unchanged to the activity. Any other action is ignored.
 */
class SafetyInspectBroadcastReceiver extends BroadcastReceiver {
    final SafetyInspectReceiverRegistry registry;
    private final BaseActivity2 listener;

    /**
     * SafetyInspectReceiverRegistry.register creates this receiver and passes in the activity it
     * registers for.
     */
    SafetyInspectBroadcastReceiver(SafetyInspectReceiverRegistry safetyInspectReceiverRegistry, BaseActivity2 activity) {
        this.registry = safetyInspectReceiverRegistry;
        this.listener = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // All five branches make the same call, so the action only decides whether anything
        // happens. What to do is left to whatever reads the intent extras.
        if (action.equals("com.branerex.buildcloud.deleteSafety")) {//删除
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateSafetyState")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateSafetyInspectEndDate")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {//接收到消息
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.reFreshData")) {
            listener.onReceiveBroadCast(context, intent);
        }
    }

}
