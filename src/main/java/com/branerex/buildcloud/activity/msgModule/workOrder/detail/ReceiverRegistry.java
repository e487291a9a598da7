/*
 * Registers and unregisters the detail screen's local broadcast receiver. The manager and receiver
 * created in register are kept so that unregister can remove that same receiver.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class ReceiverRegistry {

	private LocalBroadcastManager broadcastManager;

	private BroadcastReceiver receiver;

	/**
	 * Does nothing until register has run. A second register call overwrites the stored receiver,
	 * so only the latest one is removed here.
	 */
	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(BaseActivity2 activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.deleteOrder");
		filter.addAction("com.branerex.buildcloud.updateOrderState");
		filter.addAction("com.branerex.buildcloud.updateOrderEndDate");
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.reFreshData");
		filter.setPriority(5);
		// The receiver gets this registry and the activity, whose onReceiveBroadCast handles every
		// matching intent.
		receiver = new OrderActionReceiver(this, activity);
		broadcastManager.registerReceiver(receiver, filter);
	}
}
