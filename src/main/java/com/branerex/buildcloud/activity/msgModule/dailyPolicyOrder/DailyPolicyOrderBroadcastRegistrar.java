/*
 * Registers a local receiver for the two daily policy order actions against the given activity,
 * and removes it again on unregister. Unregister does nothing before register has run.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class DailyPolicyOrderBroadcastRegistrar {

	private BroadcastReceiver receiver;
	private LocalBroadcastManager broadcastManager;

	public void unregister() {
		if (this.broadcastManager != null && this.receiver != null)
			this.broadcastManager.unregisterReceiver(this.receiver);
	}

	public void register(BaseActivity2 baseActivity) {
		this.broadcastManager = LocalBroadcastManager.getInstance(baseActivity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.branerex.buildcloud.receiveDailyPolicyOrder");
		intentFilter
		.addAction("com.branerex.buildcloud.receiveDailyPolicyOrderMsg");
		intentFilter.setPriority(3);
		// The receiver forwards both actions to the activity's onReceiveBroadCast.
		this.receiver = new DailyPolicyOrderReceiver(this, baseActivity);
		this.broadcastManager.registerReceiver(this.receiver, intentFilter);
	}
}
