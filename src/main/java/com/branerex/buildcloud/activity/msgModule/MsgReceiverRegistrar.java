/*
 * Registers itself with the local broadcast manager of the fragment's activity for six message
 * actions, and forwards each matching broadcast unchanged to MsgFragment.onReceiveBroadCast.
 * register needs the fragment to be attached, since it takes its activity as the context, and
 * unregister pairs with it.
 */
package com.branerex.buildcloud.activity.msgModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands the message broadcasts that change the message tab's counts to MsgFragment.
 */
public class MsgReceiverRegistrar extends BroadcastReceiver {
	private final MsgFragment fragment;
	private LocalBroadcastManager broadcastManager;

	public MsgReceiverRegistrar(MsgFragment fragment) {
		this.fragment = fragment;
	}

	public void register() {
		broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.receiveMsg");
		filter.addAction("com.branerex.buildcloud.receiveNotice");
		filter.addAction("com.branerex.buildcloud.receiveNoticeDiscuss");
		filter.addAction("com.branerex.buildcloud.receiveWarnMsg");
		filter.addAction("com.branerex.buildcloud.receiveWorkFlowMsg");
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		// The manager keeps this receiver until unregister runs, so the fragment keeps getting
		// these broadcasts until then.
		broadcastManager.registerReceiver(this, filter);
	}

	/**
	 * Does nothing if register has not run.
	 */
	public void unregister() {
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// No action is checked here; the filter built in register decides which broadcasts arrive.
		fragment.onReceiveBroadCast(context, intent);
	}
}
