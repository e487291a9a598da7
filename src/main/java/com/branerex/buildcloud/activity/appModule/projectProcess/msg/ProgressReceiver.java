/*
 * Hands every broadcast it receives to the owning activity's onReceiveBroadCast. Filtering by
 * action happens in BroadcastHelper, and the message handling happens in the activity.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class ProgressReceiver extends BroadcastReceiver {
	final BroadcastHelper manager;
	private final BaseActivity2 activity;

	ProgressReceiver(BroadcastHelper manager, BaseActivity2 activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 this.activity.onReceiveBroadCast(context, intent);
 	}
}
