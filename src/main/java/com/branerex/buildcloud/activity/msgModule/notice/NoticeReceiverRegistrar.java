/*
 * Registers a NoticeReceiver with LocalBroadcastManager for the two notice actions, so only
 * broadcasts sent within the app's own process reach it, and unregisters it later. register must
 * run before unregister.
 */
package com.branerex.buildcloud.activity.msgModule.notice;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 *
 * 广播注册
 */
public class NoticeReceiverRegistrar {
	private LocalBroadcastManager broadcastManager;

	private BroadcastReceiver receiver;

	public void unregister() {
		// If unregister is called before register, it does nothing because both fields are still
		// null.
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(BaseActivity2 activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.branerex.buildcloud.receiveNotice");
		intentFilter.addAction("com.branerex.buildcloud.receiveNoticeDiscuss");
		intentFilter.setPriority(3);
		receiver = new NoticeReceiver(this,activity);
		broadcastManager.registerReceiver(receiver, intentFilter);
	}
}
