/*
 * Listens for six work-order actions and passes each matching intent unchanged to the activity's
 * onReceiveBroadCast; any other action is ignored.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class OrderReceiver extends BroadcastReceiver {

	final ReceiverRegistrar owner;

	private final BaseActivity2 activity;

	OrderReceiver(ReceiverRegistrar owner, BaseActivity2 activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onReceive (Context context, Intent intent) {
		String action = intent.getAction();
		// Every branch makes the same call, so the action only decides whether the intent is
		// passed on; telling the events apart is left to whatever reads the intent's extras.
		if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
			//receive message
			activity.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.workEmptyChat")) {
			//empty chat
			activity.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.deleteOrder")) {
			//handle the broadcast
			activity.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.addOrder")) {
			//add order,
			activity.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.updateOrderState")) {
			//update order state,
			activity.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.updateOrderEndDate")) {
			//update order end date,
			activity.onReceiveBroadCast(context, intent);
		}
	}
}
