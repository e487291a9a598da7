/*
 * Registers one ActionReceiver with the app-local LocalBroadcastManager for five order-related
 * actions, and can later remove it. registerReceivers has to run first, because it stores the
 * manager and the receiver that unregisterReceivers uses. Before that, both fields are null and
 * unregistering does nothing.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class BroadcastRegistrar
{
    private LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver receiver;

    /**
     * 取消广播监听
     * 
     */
    public void unregisterReceivers()
    {
        if (this.localBroadcastManager != null && this.receiver != null)
        {
            this.localBroadcastManager.unregisterReceiver(this.receiver);
        }
    }

    /**
     * 注册广播监听
     */
    public void registerReceivers(BaseActivity2 act)
    {
        this.localBroadcastManager = LocalBroadcastManager.getInstance(act);

        // These action strings have to match the ones compared in ActionReceiver.onReceive
        // exactly, or matched broadcasts reach the receiver and are ignored there.
        IntentFilter ift = new IntentFilter();
        ift.addAction("com.branerex.buildcloud.deleteOrder");
        ift.addAction("com.branerex.buildcloud.updateOrderState");
        ift.addAction("com.branerex.buildcloud.updateOrderEndDate");
        ift.addAction("com.branerex.buildcloud.workReceiveMsg");
        ift.addAction("com.branerex.buildcloud.reFreshData");
        ift.setPriority(5);

        this.receiver = new ActionReceiver(this, act);

        this.localBroadcastManager.registerReceiver(this.receiver, ift);
    }

}
