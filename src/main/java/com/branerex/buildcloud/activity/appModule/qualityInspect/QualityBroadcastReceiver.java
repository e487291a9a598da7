package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each broadcast that matches the registrar's filter to the activity's onReceiveBroadCast.
 */
class QualityBroadcastReceiver extends BroadcastReceiver {

	final QualityBroadcastRegistrar registrar;
	private final QualityInspectActivity activity;

	QualityBroadcastReceiver(QualityBroadcastRegistrar registrar, QualityInspectActivity activity) {
		this.registrar = registrar;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onReceiveBroadCast(context, intent);
	}
}
