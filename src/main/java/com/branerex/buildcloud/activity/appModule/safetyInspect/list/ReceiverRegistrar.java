/*
 * Holds one local broadcast registration for a fragment: register builds a three-action filter and
 * registers a ForwardingReceiver, and unregister removes it.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class ReceiverRegistrar {

	private BroadcastReceiver receiver;
	private LocalBroadcastManager broadcastManager;
	
	/**
	 * 解绑广播
	 */
	public void unregister() {
		// Both checks make unregister do nothing when register was never called.
		if (broadcastManager != null) {
			if (receiver != null) {
				broadcastManager.unregisterReceiver(receiver);
			}
		}
	}

	/**
	 * 绑定广播
	 * 
	 * @param fragment
	 *            界面fragment
	 */
	public void register(SupportBaseFragment fragment) {
		broadcastManager = LocalBroadcastManager.getInstance(fragment
				.getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.deleteSafety");
		filter.addAction("com.branerex.buildcloud.updateSafetyState");
		filter.setPriority(3);
		// A second register call replaces the stored receiver, so unregister removes only the
		// latest one.
		receiver = new ForwardingReceiver(this, fragment);
		broadcastManager.registerReceiver(receiver, filter);
	}
}
