/*
 * Registers one receiver with the app-local LocalBroadcastManager for three actions: received work
 * messages, safety deletion and safety state updates. register has to run before unregister does
 * anything, since unregister does nothing while either field is null.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class SafetyReceiverRegister {

	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(SupportBaseFragment fragment) {
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		broadcastManager = LocalBroadcastManager.getInstance(fragment
				.getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.deleteSafety");
		filter.addAction("com.branerex.buildcloud.updateSafetyState");
		filter.setPriority(3);
		receiver = new SafetyReceiver(this, fragment);
		broadcastManager.registerReceiver(receiver, filter);
	}

}
