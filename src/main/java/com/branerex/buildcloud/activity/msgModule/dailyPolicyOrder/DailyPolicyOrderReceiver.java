/*
 * Forwards broadcasts for either daily policy order action to the owning activity's
 * onReceiveBroadCast and ignores any other action. Both actions take the same path, so any
 * distinction between them is left to the activity.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class DailyPolicyOrderReceiver extends BroadcastReceiver {
	final DailyPolicyOrderBroadcastRegistrar registrar;
	private final BaseActivity2 activity;

	DailyPolicyOrderReceiver(DailyPolicyOrderBroadcastRegistrar orderBroadcastRegistrar, BaseActivity2 activity) {
		this.registrar = orderBroadcastRegistrar;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("com.branerex.buildcloud.receiveDailyPolicyOrder")) {
			this.activity.onReceiveBroadCast(context, intent);
		}else if (action.equals("com.branerex.buildcloud.receiveDailyPolicyOrderMsg")) {
			this.activity.onReceiveBroadCast(context, intent);
		}
		
	}

}
