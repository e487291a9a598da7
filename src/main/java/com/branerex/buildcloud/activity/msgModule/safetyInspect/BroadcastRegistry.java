/*
 * Registers one forwarding receiver for five app-defined actions with the process-local broadcast
 * manager, and removes it again on unregister, so register must run first for unregister to have
 * any effect.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class BroadcastRegistry {

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Does nothing when register was never called, since both fields are still null then.
     */
    public void unregister() {
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(BaseActivity2 activity) {
        //创建本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // 创建消息广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branerex.buildcloud.workReceiveMsg");
        filter.addAction("com.branerex.buildcloud.workEmptyChat");
        filter.addAction("com.branerex.buildcloud.deleteSafety");
        filter.addAction("com.branerex.buildcloud.addSafety");
        filter.addAction("com.branerex.buildcloud.updateSafetyState");
        filter.setPriority(3);
        // The receiver is kept in a field so unregister can later remove this same instance.
        receiver=new BroadcastForwarder(this,activity);        
        localBroadcastManager.registerReceiver(receiver, filter);
    }
}
