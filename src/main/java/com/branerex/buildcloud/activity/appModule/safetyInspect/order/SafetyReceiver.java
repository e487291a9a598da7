/*
 * Passes every broadcast it receives on to the fragment's onReceiveBroadCast, keeping the fragment
 * and the register object that created it.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class SafetyReceiver extends BroadcastReceiver {

	private final SupportBaseFragment fragment;
	final SafetyReceiverRegister owner;

	SafetyReceiver(SafetyReceiverRegister owner, SupportBaseFragment fragment) {
		this.owner = owner;
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.fragment.onReceiveBroadCast(context, intent);
	}
}
