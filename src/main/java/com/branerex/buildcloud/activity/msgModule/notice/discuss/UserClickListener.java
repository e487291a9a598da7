/*
 * Opens the friend-detail screen for the author of a notice discussion entry. It passes the
 * entry's user id as the serverUserId extra and launches from the adapter's activity.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.NoticeDiscuss;

/**
 * 意见作者响应 
 */
class UserClickListener implements View.OnClickListener {
	
	final NoticeDiscussAdapter adapter;
	private final NoticeDiscuss discuss;
	
	UserClickListener(NoticeDiscussAdapter adapter, NoticeDiscuss discuss) {
		super();
		this.adapter = adapter;
		this.discuss = discuss;
	}	

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).putExtra("serverUserId", discuss.getUserId()));	
	}
	
}
