package com.branerex.buildcloud.activity.appModule.workOrder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes every "com.branerex.buildcloud.addOrder" broadcast straight to the activity's
 * onReceiveBroadCast.
 */
class AddOrderReceiver extends BroadcastReceiver {
	final AddOrderRegistrar registrar;
	private final WorkOrderActivity activity;

	AddOrderReceiver(AddOrderRegistrar registrar, WorkOrderActivity activity) {
		this.registrar = registrar;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onReceiveBroadCast(context, intent);
	}
}
