/*
 * Handles a long press on a discussion entry by creating a selection dialog for that entry's id
 * and storing it on the adapter's activity.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.view.View;

import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.util.SelectDialog;

/**
 * 意见长按响应 
 */
class DiscussLongClickListener implements View.OnLongClickListener {
	
	final NoticeDiscussAdapter adapter;
	private final NoticeDiscuss discuss;
	
	DiscussLongClickListener(NoticeDiscussAdapter adapter, NoticeDiscuss discuss) {
		super();
		this.adapter = adapter;
		this.discuss = discuss;
	}


	@Override
	public boolean onLongClick(View view) {
		adapter.activity.selectDialog = SelectDialog.create(adapter.activity, true, false, discuss.getId());
        adapter.activity.selectDialog.show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
