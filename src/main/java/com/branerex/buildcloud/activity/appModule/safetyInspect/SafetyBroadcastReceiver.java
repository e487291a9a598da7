/*
 * A local broadcast receiver that forwards every intent it receives to the shared dispatcher,
 * acting on the activity it was given at construction.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SafetyBroadcastReceiver extends BroadcastReceiver {

	private final SafetyBroadcastRegistrar registrar;
	private final SafetyInspectActivity activity;

	SafetyBroadcastReceiver(SafetyBroadcastRegistrar SafetyBroadcastRegistrar, SafetyInspectActivity safetyInspectActivity) {
		registrar = SafetyBroadcastRegistrar;
		activity = safetyInspectActivity;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This is the same dispatch path as the activity's own onReceiveBroadCast, so both entry
		// points behave alike.
		SafetyBroadcastHandler.dispatch(activity, intent);
	}
}
