/*
 * Creates an OrderReceiver for an activity and registers it with the in-app LocalBroadcastManager
 * for the six work-order actions. unregister only has something to remove after register has run.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * 注册工单相关广播的类.
 */
public class ReceiverRegistrar {

	private BroadcastReceiver receiver;

	private LocalBroadcastManager broadcastManager;

	/**
	 * Unregister the receiver.
	 */
	public void unregister () {
		// Does nothing if register was never called, since both fields are still null.
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	/**
	 * Register the receiver.
	 */
	public void register (BaseActivity2 activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.workEmptyChat");
		//删除工单.
		filter.addAction("com.branerex.buildcloud.deleteOrder");
		//添加工单.
		filter.addAction("com.branerex.buildcloud.addOrder");
		//修改工单的工单状态
		filter.addAction("com.branerex.buildcloud.updateOrderState");
		//修改计划截止时间
		filter.addAction("com.branerex.buildcloud.updateOrderEndDate");
		//优先级3.
		filter.setPriority(3);
		// The receiver is kept in a field because unregister must pass the same instance.
		receiver = new OrderReceiver(this, activity);
		broadcastManager.registerReceiver(receiver, filter);
	}

}
