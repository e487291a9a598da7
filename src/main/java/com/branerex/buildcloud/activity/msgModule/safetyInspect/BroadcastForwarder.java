/*
 * Relays each local broadcast it receives to the activity's onReceiveBroadCast, so the registry
 * can register this receiver while the activity does the actual handling.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class BroadcastForwarder extends BroadcastReceiver {

    final  BroadcastRegistry registry;
    private final BaseActivity2 activity;

    BroadcastForwarder(BroadcastRegistry instance,BaseActivity2 activity) {
        this.registry= instance;
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onReceiveBroadCast(context,intent);
    }
}
