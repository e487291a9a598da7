/*
 * Registers one local broadcast receiver for the activity's two report actions, and removes it
 * again. unregister does nothing until register has run, because both fields are still null.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class ReportReceiverRegistrar {

    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    public void unregister() {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(AskReportActivity activity) {
        // Local broadcasts reach only receivers inside this app's process, not system-wide
        // receivers.
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branerex.buildcloud.workReceiveMsg");
        filter.addAction("com.branerex.buildcloud.addAskReport");
        filter.setPriority(3);
        receiver = new ReportBroadcastReceiver(this, activity);
        broadcastManager.registerReceiver(receiver, filter);
    }

}
