/*
 * Registers one ForwardReceiver for a fragment with the LocalBroadcastManager of that fragment's
 * activity, and unregisters it again. register must run after the fragment has an activity.
 * unregister does nothing if register never ran.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

/**
 * 广播接收注册类
 */
public class ReceiverRegistry {
	private LocalBroadcastManager broadcastManager;

	private BroadcastReceiver receiver;

	/**
	 * 注销
	 */
	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	/**
	 * 注册
	 */
	public void register(SupportBaseFragment fragment) {
		broadcastManager = LocalBroadcastManager.getInstance(fragment
				.getActivity());
		IntentFilter filter = new IntentFilter();
		// Listens for the work message, quality delete and quality state update actions; all three
		// reach the same fragment callback.
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.deleteQuality");
		filter.addAction("com.branerex.buildcloud.updateQualityState");

		filter.setPriority(3);
		receiver = new ForwardReceiver(this, fragment);
		broadcastManager.registerReceiver(receiver, filter);
	}
}
