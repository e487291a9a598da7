/*
 * Forwards local broadcasts carrying either of the two notice actions to the activity's
 * onReceiveBroadCast, and ignores any other action. NoticeReceiverRegistrar creates it and
 * registers it for exactly those two actions.
 */
package com.branerex.buildcloud.activity.msgModule.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 *
 * 广播到的处理
 */
class NoticeReceiver extends BroadcastReceiver {
	final private BaseActivity2 activity;
	final NoticeReceiverRegistrar owner;
	NoticeReceiver(NoticeReceiverRegistrar owner,BaseActivity2 activity) {
		super();
		this.owner=owner;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 如果是通知广播消息
		if (action.equals("com.branerex.buildcloud.receiveNotice")) {
			activity.onReceiveBroadCast(context, intent);
		}else if (action.equals("com.branerex.buildcloud.receiveNoticeDiscuss")) {
			activity.onReceiveBroadCast(context, intent);
		} 
	}
}
