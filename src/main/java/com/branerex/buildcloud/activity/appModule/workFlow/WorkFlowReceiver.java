package com.branerex.buildcloud.activity.appModule.workFlow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Passes work-flow message broadcasts to the activity, whose BroadcastHandler clears the count.
 */
class WorkFlowReceiver extends BroadcastReceiver {
    final ReceiverRegistry registry;
    private final BaseActivity2 activity;

    WorkFlowReceiver(ReceiverRegistry registry, BaseActivity2 activity) {
        this.registry = registry;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.branerex.buildcloud.receiveWorkFlowMsg".equals(intent.getAction())) {
            activity.onReceiveBroadCast(context, intent);
        }
    }
}
