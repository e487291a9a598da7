/*
 * Forwards only the warning-message action to the activity's onReceiveBroadCast and drops every
 * other action. That lets it share a filter that lists more actions.
 */
package com.branerex.buildcloud.activity.msgModule.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Passes warning-message broadcasts to the activity, whose AlarmBroadcastHandler clears the count.
 */
class AlarmBroadcastReceiver extends BroadcastReceiver {
    final AlarmBroadcastRegistrar registrar;
    private final BaseActivity2 activity;

    AlarmBroadcastReceiver(AlarmBroadcastRegistrar registrar, BaseActivity2 activity) {
        this.registrar = registrar;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a broadcast with a null action is ignored instead
        // of throwing.
        if ("com.branerex.buildcloud.receiveWarnMsg".equals(intent.getAction())) {
            activity.onReceiveBroadCast(context, intent);
        }
    }
}
