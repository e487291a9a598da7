/*
 * Owns the local broadcast registration for the CRM screen. register subscribes a new CrmReceiver
 * to the five CRM actions, and unregister removes it. Because it goes through
 * LocalBroadcastManager, only broadcasts sent through that manager inside this process reach the
 * receiver.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class CrmReceiverManager {
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Does nothing if register was never called.
     */
    public void unregister() {
        if (localBroadcastManager != null && null != receiver) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(BaseActivity2 activity) {
        // 启动 receiver
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branerex.buildcloud.workReceiveMsg");
        filter.addAction("com.branerex.buildcloud.addCrm");
        filter.addAction("com.branerex.buildcloud.updateCrmFunnel");
        filter.addAction("com.branerex.buildcloud.deleteCrm");
        filter.addAction("com.branerex.buildcloud.funnelCrm");
        filter.setPriority(3);
        receiver = new CrmReceiver(this, activity);
        localBroadcastManager.registerReceiver(receiver, filter);
    }
}
