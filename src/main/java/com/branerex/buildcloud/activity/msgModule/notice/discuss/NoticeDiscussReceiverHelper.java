/*
 * Registers one local broadcast receiver listening for receiveNoticeDiscuss on behalf of an
 * activity, and removes it again. Call register before unregister.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class NoticeDiscussReceiverHelper {

	private LocalBroadcastManager broadcastManager;

	private BroadcastReceiver receiver;

	/**
	 * Does nothing if register has not run, since both fields are still null.
	 */
	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(final BaseActivity2 activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.receiveNoticeDiscuss");
		filter.setPriority(3);
		receiver = new NoticeDiscussReceiver(this, activity);
		broadcastManager.registerReceiver(receiver, filter);
	}

}
