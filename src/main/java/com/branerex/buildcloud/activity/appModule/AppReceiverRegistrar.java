package com.branerex.buildcloud.activity.appModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands the module broadcasts that change the app tab's counts to AppModuleFragment. While that
 * fragment exists, MainHandler leaves the app badge to it.
 */
public class AppReceiverRegistrar extends BroadcastReceiver {
	private final AppModuleFragment fragment;
	private LocalBroadcastManager broadcastManager;

	public AppReceiverRegistrar(AppModuleFragment fragment) {
		this.fragment = fragment;
	}

	public void register() {
		broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.receiveDailyPolicyOrder");
		filter.addAction("com.branerex.buildcloud.receiveDailyPolicyOrderMsg");
		filter.addAction("com.branerex.buildcloud.receiveWorkFlowMsg");
		filter.addAction("com.branerex.buildcloud.addOrder");
		filter.addAction("com.branerex.buildcloud.addCrm");
		filter.addAction("com.branerex.buildcloud.addQuality");
		filter.addAction("com.branerex.buildcloud.addSafety");
		filter.addAction("com.branerex.buildcloud.receiveProjectProgress");
		filter.addAction("com.branerex.buildcloud.addAskReport");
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
		fragment.onReceiveBroadCast(context, intent);
	}
}
