package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final ChatAdapter adapter;

	public ViewHolder(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView image;
	public TextView unreadText;
	public TextView content;
	public TextView time;
	public TextView name;

}
