package com.branerex.buildcloud.activity.appModule.workOrder.list;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

/**
 * 注册事项广播接受器
 */
public class WorkOrderReceiverRegistrar {
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	/**
	 * Does nothing if register never ran.
	 */
	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	/**
	 * Registers one local receiver for new messages, deleted orders and state changes, and hands
	 * each one to the fragment.
	 */
	public void register(final SupportBaseFragment fragment) {
		// The fragment's activity supplies the context, so it must already be attached.
		broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
		IntentFilter listFilter = new IntentFilter();
		listFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
		listFilter.addAction("com.branerex.buildcloud.deleteOrder");
		listFilter.addAction("com.branerex.buildcloud.updateOrderState");
		listFilter.setPriority(3);
		receiver = new WorkOrderReceiver(WorkOrderReceiverRegistrar.this, fragment);
		broadcastManager.registerReceiver(receiver, listFilter);
	}
}
