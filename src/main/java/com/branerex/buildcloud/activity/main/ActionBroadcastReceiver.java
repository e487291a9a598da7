/*
 * Receives the local broadcasts registered by ReceiverRegistrar and routes them by action.
 * Invalid-user and repeat-login actions raise an alert, and cancel-login returns to the login
 * screen. The nine data actions are handed unchanged to the host activity's onReceiveBroadCast.
 * Any other action is ignored.
 */
package com.branerex.buildcloud.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.util.AlertDialogHelper;

class ActionBroadcastReceiver extends BroadcastReceiver {
    final ReceiverRegistrar registrar;
    private final BaseActivity2 activity;

    ActionBroadcastReceiver(ReceiverRegistrar registrar, BaseActivity2 activity) {
        this.registrar = registrar;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is compared with equals. The filter built in ReceiverRegistrar holds exactly
        // these twelve actions, so each delivered intent carries one of them.
        if (action.equals("com.branerex.buildcloud.invalidUser")) {// 无效用户
            AlertDialogHelper.showAlert(activity, activity.getString(R.string.login_invalid), true, false);
        } else if (action.equals("com.branerex.buildcloud.repeatLogin")) {// 重复登录
            AlertDialogHelper.showAlert(activity, activity.getString(R.string.login_cancel), true, false);
        } else if (action.equals("com.branerex.buildcloud.cancelLogin")) {// 取消登录
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity in
            // the task, and finishing the host afterwards takes it off the back stack.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(loginIntent);
            activity.finish();
        } else if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
            // Data actions keep their original context and intent; for MainActivity they end in
            // MainActivityHelper.dispatchDataType.
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.receiveDailyPolicyOrder")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.receiveDailyPolicyOrderMsg")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.addOrder")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.addCrm")) {
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.addQuality")) {
            // 添加质量
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.addSafety")) {
            // 添加安全
            activity.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.receiveProjectProgress")) {
            // 接收项目进度
            activity.onReceiveBroadCast(context, intent);
        }else if (action.equals("com.branerex.buildcloud.addAskReport")) {
            activity.onReceiveBroadCast(context, intent);
        }
    }
}
