/*
 * Adapts a fragment to BroadcastReceiver by passing every received context and intent unchanged to
 * the fragment's onReceiveBroadCast, and keeps a reference to the registrar that created it.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class CallbackReceiver extends BroadcastReceiver {
	final ReceiverRegistrar registrar;
	private final SupportBaseFragment callback;

	CallbackReceiver(ReceiverRegistrar registrar, SupportBaseFragment callback) {
		this.registrar = registrar;
		this.callback = callback;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.onReceiveBroadCast(context, intent);
	}
}
