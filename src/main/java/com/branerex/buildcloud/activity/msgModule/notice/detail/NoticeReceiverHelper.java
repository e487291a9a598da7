/*
 * Registers a NoticeReceiver on the app-local broadcast bus for the receiveNoticeDiscuss action,
 * and unregisters it; unregister does nothing until register has run.
 */
package com.branerex.buildcloud.activity.msgModule.notice.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class NoticeReceiverHelper {

	private BroadcastReceiver receiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	
	/**
	 * 取消注册
	 */
	public void unregister() {
		if (mLocalBroadcastManager != null && receiver != null) {
			mLocalBroadcastManager.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 注册广播
	 * @param activity
	 */
	public void register(BaseActivity2 activity) {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.branerex.buildcloud.receiveNoticeDiscuss");
		intentFilter.setPriority(3);
		// The receiver is given both this helper and the activity; the same instance is kept so
		// unregister can remove it.
		receiver = new NoticeReceiver(this, activity);
		mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
	}
	
}
