package com.branerex.buildcloud.activity.msgModule.workFlow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Passes work-flow message broadcasts to the activity, whose WorkFlowMsgHandler clears the count.
 */
class WorkFlowMsgReceiver extends BroadcastReceiver {
	final WorkFlowBroadcastRegistrar registrar;
	private final BaseActivity2 activity;

	WorkFlowMsgReceiver(WorkFlowBroadcastRegistrar registrar, BaseActivity2 activity) {
		this.registrar = registrar;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.branerex.buildcloud.receiveWorkFlowMsg".equals(intent.getAction())) {
			activity.onReceiveBroadCast(context, intent);
		}
	}
}
