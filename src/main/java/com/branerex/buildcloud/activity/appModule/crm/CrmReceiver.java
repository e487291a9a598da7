/*
 * Receives the five CRM broadcast actions registered by CrmReceiverManager and passes each one
 * unchanged to the activity's onReceiveBroadCast. The branches differ only by action, so all
 * handling by type happens on the activity side.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class CrmReceiver extends BroadcastReceiver {
    final CrmReceiverManager manager;
    private final BaseActivity2 activity;

    CrmReceiver(CrmReceiverManager manager, BaseActivity2 activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The comparison starts from the intent's action, so each intent must carry one. The
        // filter registered by CrmReceiverManager admits only these five.
        if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.addCrm")) {
            // 创建CRM的 同步到
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateCrmFunnel")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.deleteCrm")) {
            // 删除CRM的 同步到
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.funnelCrm")) {
            activity.onReceiveBroadCast(context, intent);
        }
    }
}
