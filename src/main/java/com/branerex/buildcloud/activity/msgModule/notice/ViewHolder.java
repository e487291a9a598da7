package com.branerex.buildcloud.activity.msgModule.notice;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one notice row so that recycled rows skip findViewById.
 */
class ViewHolder {
	final NoticeAdapter adapter;

	ViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView icon;
	public TextView title;
	public TextView unReadTag;
	public TextView unReadTag2;
	public TextView noteContext;
	public TextView noteDate;
	public TextView man;
	public TextView msgCount;
	public TextView agreeCount;
}
