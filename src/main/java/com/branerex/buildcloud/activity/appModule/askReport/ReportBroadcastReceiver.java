/*
 * Hands every broadcast it receives straight to the activity's onReceiveBroadCast without checking
 * the action; the action filter is set by ReportReceiverRegistrar when it registers this receiver.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReportBroadcastReceiver extends BroadcastReceiver {
    final ReportReceiverRegistrar registrar;
    private final AskReportActivity activity;

    ReportBroadcastReceiver(ReportReceiverRegistrar registrar, AskReportActivity activity) {
        this.registrar = registrar;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onReceiveBroadCast(context, intent);
    }
}
