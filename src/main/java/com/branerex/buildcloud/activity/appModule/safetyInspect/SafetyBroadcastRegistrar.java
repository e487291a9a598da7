/*
 * Owns the local broadcast receiver for the safety screen. register builds a receiver for the
 * add-safety action and attaches it to the app-local LocalBroadcastManager, and unregister
 * detaches it. unregister does nothing if register never ran.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class SafetyBroadcastRegistrar {
	
	private LocalBroadcastManager broadcastManager;

	private BroadcastReceiver receiver;

	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(SafetyInspectActivity activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.addSafety");
		filter.setPriority(3);
		receiver = new SafetyBroadcastReceiver(this, activity);
		broadcastManager.registerReceiver(receiver, filter);
	}
}
