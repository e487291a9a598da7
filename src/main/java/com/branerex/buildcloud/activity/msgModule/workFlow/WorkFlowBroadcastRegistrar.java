/*
 * Connects the work-flow screen to app-local broadcasts. register obtains the local broadcast
 * manager and subscribes a WorkFlowMsgReceiver to a single action; unregister removes that
 * receiver.
 */
package com.branerex.buildcloud.activity.msgModule.workFlow;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class WorkFlowBroadcastRegistrar {
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	public void unregister() {
		// Both fields are set only by register, so calling this first does nothing.
		if (this.broadcastManager != null) {
			if (this.receiver != null) {
				this.broadcastManager.unregisterReceiver(this.receiver);
			}
		}
	}

	/**
	 * Listens only for "com.branerex.buildcloud.receiveWorkFlowMsg" on the app-local broadcast manager,
	 * and forwards matches through WorkFlowMsgReceiver.
	 */
	public void register(BaseActivity2 activity) {
		this.broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.receiveWorkFlowMsg");
		filter.setPriority(3);
		this.receiver = new WorkFlowMsgReceiver(this, activity);
		this.broadcastManager.registerReceiver(this.receiver, filter);
	}
}
