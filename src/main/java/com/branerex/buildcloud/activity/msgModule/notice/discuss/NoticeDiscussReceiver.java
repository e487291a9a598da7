/*
 * Passes only the notice-discussion action on to the activity's onReceiveBroadCast, so other
 * actions in a shared filter have no effect.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Passes discussion broadcasts to the discussion screen, which adds the comment to its list.
 */
class NoticeDiscussReceiver extends BroadcastReceiver {
	final NoticeDiscussReceiverHelper owner;
	private final BaseActivity2 activity;

	NoticeDiscussReceiver(NoticeDiscussReceiverHelper owner, BaseActivity2 activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Constant-first equals keeps a broadcast with a null action from throwing; such a
		// broadcast is skipped.
		if ("com.branerex.buildcloud.receiveNoticeDiscuss".equals(intent.getAction())) {
			activity.onReceiveBroadCast(context, intent);
		}
	}
}
