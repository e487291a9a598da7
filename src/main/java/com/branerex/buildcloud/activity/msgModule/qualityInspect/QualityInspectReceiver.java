/*
 * Forwards each local broadcast it receives, with its context and intent, to the
 * onReceiveBroadCast method of the activity it was built for, leaving the handling to that
 * activity.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * 质量巡检广播接收者
 */
class QualityInspectReceiver extends BroadcastReceiver {
	
	private final QualityInspectReceiverHelper helper;
	private final BaseActivity2 activity;
	
	QualityInspectReceiver(QualityInspectReceiverHelper helper, BaseActivity2 activity) {
		super();
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onReceiveBroadCast(context, intent);
	}
}
