/*
 * Registers one ActionBroadcastReceiver for twelve local actions and removes it again.
 * MainActivity calls register in onCreate and unregister in onDestroy. The receiver and manager
 * are kept so that the same instance can be removed.
 */
package com.branerex.buildcloud.activity.main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class ReceiverRegistrar {
    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;

    public void unregister() {
        // A call before register finds both fields null and does nothing.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(BaseActivity2 activity) {
        // LocalBroadcastManager only delivers intents sent through it inside this process, so
        // system broadcasts with these actions never arrive.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.branerex.buildcloud.cancelLogin");
            intentFilter.addAction("com.branerex.buildcloud.invalidUser");
            intentFilter.addAction("com.branerex.buildcloud.repeatLogin");
            intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
            intentFilter
                    .addAction("com.branerex.buildcloud.receiveDailyPolicyOrder");
            intentFilter
                    .addAction("com.branerex.buildcloud.receiveDailyPolicyOrderMsg");
            intentFilter.addAction("com.branerex.buildcloud.addOrder");
            intentFilter.addAction("com.branerex.buildcloud.addCrm");
            intentFilter.addAction("com.branerex.buildcloud.addQuality");
            intentFilter.addAction("com.branerex.buildcloud.addSafety");
            intentFilter
                    .addAction("com.branerex.buildcloud.receiveProjectProgress");
            intentFilter.addAction("com.branerex.buildcloud.addAskReport");
            intentFilter.setPriority(3);
            // The receiver handles exactly the actions added above; an action added here without a
            // branch in ActionBroadcastReceiver is received but ignored.
            receiver = new ActionBroadcastReceiver(this, activity);
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }
}
