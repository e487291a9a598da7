/*
 * Receives the five order-related local broadcast actions that BroadcastRegistrar registers, and
 * forwards each one to the screen passed in as callback. The context and intent are passed on
 * untouched. Any other action is dropped without effect.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * 监听广播调用相应方法
 * 
 */
class ActionReceiver extends BroadcastReceiver
{
    final BroadcastRegistrar owner;
    private final BaseActivity2 callback;

    ActionReceiver(BroadcastRegistrar owner, BaseActivity2 callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Every matched action takes the same path, so the callback has to read the intent itself
        // to tell the cases apart. An action added here also has to be added to the filter in
        // BroadcastRegistrar, because the receiver only sees actions that pass that filter.
        if (action.equals("com.branerex.buildcloud.deleteOrder"))
        {
            this.callback.onReceiveBroadCast(context, intent);
        }
        else if (action.equals("com.branerex.buildcloud.updateOrderState"))
        {
            this.callback.onReceiveBroadCast(context, intent);
        }
        else if (action.equals("com.branerex.buildcloud.updateOrderEndDate"))
        {
            this.callback.onReceiveBroadCast(context, intent);
        }
        else if (action.equals("com.branerex.buildcloud.workReceiveMsg"))
        {
            this.callback.onReceiveBroadCast(context, intent);
        }
        else if (action.equals("com.branerex.buildcloud.reFreshData"))
        {
            this.callback.onReceiveBroadCast(context, intent);
        }
    }
}
