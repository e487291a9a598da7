/*
 * Connects local broadcasts to a BaseActivity2. The receiver that ProgressReceiverRegistry
 * subscribes passes each intent it gets, with its context, to the activity's onReceiveBroadCast.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class ProgressBroadcastReceiver extends BroadcastReceiver {

    private final BaseActivity2 listener;

    final ProgressReceiverRegistry owner;

    ProgressBroadcastReceiver(ProgressReceiverRegistry owner, BaseActivity2 listener) {

        super();

        this.owner = owner;
        this.listener = listener;


    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // No filtering happens here, so the listener alone decides what the action and extras
        // mean.
        this.listener.onReceiveBroadCast(context, intent);

    }
}
