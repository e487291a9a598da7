/*
 * Forwards only the notice-discussion action to the activity's onReceiveBroadCast and ignores
 * every other action that reaches it.
 */
package com.branerex.buildcloud.activity.msgModule.notice.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Passes discussion broadcasts to the notice detail screen, which counts its unread comments.
 */
class NoticeReceiver extends BroadcastReceiver {
	final NoticeReceiverHelper owner;
	private final BaseActivity2 activity;

	NoticeReceiver(NoticeReceiverHelper owner, BaseActivity2 activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Constant-first equals makes a null action a simple mismatch instead of an exception.
		if ("com.branerex.buildcloud.receiveNoticeDiscuss".equals(intent.getAction())) {
			activity.onReceiveBroadCast(context, intent);
		}
	}
}
