/*
 * Receives the local add and delete common-contact broadcasts registered by
 * ContactReceiverRegistrar and hands each intent, unchanged, to the fragment's onReceiveBroadCast;
 * other actions are ignored.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseFragment;

class ContactBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Back-reference to the registrar that created this receiver.
	 */
	final ContactReceiverRegistrar owner;
	private final BaseFragment callback;
	
	ContactBroadcastReceiver(ContactReceiverRegistrar owner, BaseFragment callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.branerex.buildcloud.addCommonContact")) {
			callback.onReceiveBroadCast(context, intent);
		} else if (action.equals("com.branerex.buildcloud.deleteCommonContact")) {
			callback.onReceiveBroadCast(context, intent);
		}
	}
	
}
