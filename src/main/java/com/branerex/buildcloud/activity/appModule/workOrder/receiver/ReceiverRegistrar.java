/*
 * Registers one local, in-process broadcast receiver that listens for three work-order actions and
 * relays them to a fragment, and later removes it. Call register before unregister, or unregister
 * does nothing.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

/**
 * 工作项消息广播接收注册
 */
public class ReceiverRegistrar {
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	/**
	 * Returns early until register has set both fields. The fields are not cleared afterwards.
	 */
	public void unregister() {
		if (broadcastManager == null)
			return;
		if (receiver == null)
			return;
		broadcastManager.unregisterReceiver(receiver);
	}
	
	public void register(SupportBaseFragment callback) {
		// The manager is obtained from the fragment's current activity, which is used as the
		// context.
		broadcastManager = LocalBroadcastManager.getInstance(callback.getActivity());
		// 注册一个本地动态广播处理器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.deleteOrder");
		filter.addAction("com.branerex.buildcloud.updateOrderState");
		filter.setPriority(3);
		// Each call creates a new proxy and overwrites the stored one, so unregister removes only
		// the most recently registered proxy.
		receiver = new ReceiverProxy(this, callback);
		broadcastManager.registerReceiver(receiver, filter);
	}
}
