/*
 * `BroadcastReceiver` that passes each received intent and its context straight to the fragment
 * given at construction, through `onReceiveBroadCast`. It does no filtering of its own, so it sees
 * only the actions of the `IntentFilter` it is registered with.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class ForwardingReceiver extends BroadcastReceiver {
	private final SupportBaseFragment fragment;
	final QualityReceiverRegistrar registrar;
	ForwardingReceiver(QualityReceiverRegistrar registrar , SupportBaseFragment fragment) {
		this.registrar = registrar;
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.onReceiveBroadCast(context, intent);
	}
}
