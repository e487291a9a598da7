/*
 * Registers one local broadcast receiver for three safety-inspection actions, forwarding each
 * broadcast to a fragment, and unregisters it on request.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class ReceiverRegistrar {
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	/**
	 * Does nothing until register has run, and removes only the receiver created by the latest
	 * register call.
	 */
	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(SupportBaseFragment callback) {
		broadcastManager = LocalBroadcastManager.getInstance(callback
				.getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
		intentFilter.addAction("com.branerex.buildcloud.deleteSafety");
		intentFilter.addAction("com.branerex.buildcloud.updateSafetyState");
		intentFilter.setPriority(3);
		// A fresh receiver is made on each call and replaces the stored one.
		receiver = new CallbackReceiver(this, callback);
		broadcastManager.registerReceiver(receiver, intentFilter);
	}
	
	
}
