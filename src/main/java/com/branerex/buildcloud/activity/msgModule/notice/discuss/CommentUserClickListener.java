/*
 * Opens the friend-detail screen for the person who wrote a comment on a notice discussion entry.
 * It passes that comment's author employee id as the serverUserId extra and launches from the
 * adapter's activity.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.NoticeDiscuss;

/**
 * 意见评论作者响应 
 */
class CommentUserClickListener implements View.OnClickListener {
	
	final NoticeDiscussAdapter adapter;
	private final NoticeDiscuss discuss;
	
	CommentUserClickListener(NoticeDiscussAdapter adapter, NoticeDiscuss discuss) {
		super();
		this.adapter = adapter;
		this.discuss = discuss;
	}	

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).putExtra("serverUserId", discuss.getCommentEmployeeID()));	
	}
	
}
