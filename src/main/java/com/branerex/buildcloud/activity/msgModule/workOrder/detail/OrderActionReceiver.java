/*
 * Receives local broadcasts for the work order detail screen and passes each one, with its context
 * and intent unchanged, to the activity's onReceiveBroadCast. ReceiverRegistry creates this
 * receiver and registers it for the same five actions checked here.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class OrderActionReceiver extends BroadcastReceiver {

	final ReceiverRegistry registry;
	private final BaseActivity2 listener;

	OrderActionReceiver(ReceiverRegistry registry, BaseActivity2 listener) {
		super();
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action outside the five below is dropped without calling the listener, and every
		// listed action takes the same path.
		String action = intent.getAction();
		if (action.equals("com.branerex.buildcloud.deleteOrder")) {
			listener.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.updateOrderState")) {
			listener.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.updateOrderEndDate")) {
			listener.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
			listener.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.reFreshData")) {
			listener.onReceiveBroadCast(context, intent);
		}
	}
}
