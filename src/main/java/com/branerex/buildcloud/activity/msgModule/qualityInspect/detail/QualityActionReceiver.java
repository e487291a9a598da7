/*
 * Forwards the four quality-related local broadcast actions unchanged to the BaseActivity2 passed
 * in, through onReceiveBroadCast; intents with any other action are dropped.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class QualityActionReceiver extends BroadcastReceiver {
	final QualityReceiverRegistry registry;
	private final BaseActivity2 listener;

	QualityActionReceiver(QualityReceiverRegistry registry, BaseActivity2 listener) {
		this.registry = registry;
		this.listener = listener;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Each branch makes the same call, so the checks only filter by action; the four match the
		// actions QualityReceiverRegistry adds to its filter.
		if (action.equals("com.branerex.buildcloud.deleteQuality")) {
			this.listener.onReceiveBroadCast(context, intent);
		} else if (intent.getAction().equals("com.branerex.buildcloud.updateQualityState")) {
			this.listener.onReceiveBroadCast(context, intent);
		} else if (intent.getAction().equals("com.branerex.buildcloud.updateQualityInspectEndDate")) {
			this.listener.onReceiveBroadCast(context, intent);
		} else if (intent.getAction().equals("com.branerex.buildcloud.workReceiveMsg")) {
			this.listener.onReceiveBroadCast(context, intent);
		}
	}
}
