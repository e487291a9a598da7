/*
 * Connects an activity to in-app local broadcasts carrying project progress messages. register
 * creates a ProgressReceiver for one action and registers it with the activity's
 * LocalBroadcastManager, and unregister removes that receiver again.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.msg;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * 工程进度消息Helper
 */
public class BroadcastHelper {
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	/**
	 * Does nothing if register has not run yet, since both fields are still null then.
	 */
	public void unregister() {
		if (broadcastManager != null && receiver != null)
			broadcastManager.unregisterReceiver(receiver);
	}

	/**
	 * Meant to be called once per helper; a second call replaces the stored receiver, so
	 * unregister would then remove only the latest one.
	 */
	public void register(BaseActivity2 activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);

		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.receiveProjectProgress");
		filter.setPriority(3);

		receiver = new ProgressReceiver(this, activity);
		broadcastManager.registerReceiver(receiver, filter);
	}
}
