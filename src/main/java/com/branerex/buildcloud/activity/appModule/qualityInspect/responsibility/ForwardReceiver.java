/*
 * Broadcast receiver that hands each received intent to a fragment's onReceiveBroadCast, keeping a
 * reference to the registry that built it.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

/**
 * 广播转发接收
 */
class ForwardReceiver extends BroadcastReceiver {
	final ReceiverRegistry owner;
	private final SupportBaseFragment fragment;

	ForwardReceiver(ReceiverRegistry owner, SupportBaseFragment fragment) {
		this.owner = owner;
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.onReceiveBroadCast(context, intent);
	}
}
