package com.branerex.buildcloud.activity.appModule.workOrder.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

/**
 * Forwards every broadcast that passes the registrar's filter to the fragment unchanged. This class
 * does no filtering of its own.
 */
class WorkOrderReceiver extends BroadcastReceiver {
	final WorkOrderReceiverRegistrar registrar;

	private final SupportBaseFragment callback;

	WorkOrderReceiver(WorkOrderReceiverRegistrar registrar,
			SupportBaseFragment fragment) {
		super();
		this.registrar=registrar;
		this.callback = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.onReceiveBroadCast(context, intent);
	}
}
