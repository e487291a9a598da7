/*
 * Bridges a broadcast receiver to a fragment: each received intent is passed unchanged, with its
 * context, to the fragment's onReceiveBroadCast.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class ForwardingReceiver extends BroadcastReceiver {

	private final SupportBaseFragment fragment;
	/**
	 * Holds the registrar that created this receiver; onReceive does not use it.
	 */
	final ReceiverRegistrar registrar;

	ForwardingReceiver(ReceiverRegistrar cast, SupportBaseFragment fragment) {
		this.registrar = cast;
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.onReceiveBroadCast(context, intent);
	}

}
