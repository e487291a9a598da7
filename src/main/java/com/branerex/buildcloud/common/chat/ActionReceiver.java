/*
 * Relays local broadcasts to a fragment. Each of the seven action strings that ReceiverRegistrar
 * subscribes to is passed unchanged to the fragment's onReceiveBroadCast, and any other action is
 * ignored.
 */
package com.branerex.buildcloud.common.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class ActionReceiver extends BroadcastReceiver {

    final ReceiverRegistrar registrar;
    private final SupportBaseFragment listener;

    ActionReceiver(ReceiverRegistrar registrar, SupportBaseFragment listener) {
        this.registrar = registrar;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Every recognised action takes the same path, so the action string only gates delivery
        // and the listener has to tell the kinds apart from the intent's extras. An intent with no
        // action makes action null and this equals call throws.
        if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateNodeName")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateNodeExeUser")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateOrderState")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateQualityState")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateSafetyState")) {
            listener.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateNodeState")) {
            listener.onReceiveBroadCast(context, intent);
        }
    }
}
