package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Broadcast receiver for the CRM detail screen, created by
 * {@link BroadcastRegistrar}; forwards the registered actions to the
 * host activity.
 */
class ActionReceiver extends BroadcastReceiver {
    /** The registrar that owns this receiver. */
    final BroadcastRegistrar registrar;
    /** The activity to which broadcast events should be delivered. */
    private final BaseActivity2 host;

    /**
     * Both references are held for the receiver's lifetime, so it keeps the host alive while
     * registered.
     */
    ActionReceiver(BroadcastRegistrar registrar, BaseActivity2 host) {
        this.registrar = registrar;
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three actions are handled identically; the receiver only filters, and the host
        // decides by the extras.
        String action = intent.getAction();
        if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.deleteCrm")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.funnelCrm")) {
            host.onReceiveBroadCast(context, intent);
        }
        // Intentionally ignore other actions
    }
}
