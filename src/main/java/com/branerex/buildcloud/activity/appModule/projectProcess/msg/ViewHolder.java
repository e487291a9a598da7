package com.branerex.buildcloud.activity.appModule.projectProcess.msg;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one push row's head, name, text, time and attachment views; it lives in the row's view tag.
 */
class ViewHolder {
	public ImageView ivHead;
	public TextView tvHeadName;
	public TextView tvText;
	public TextView tvTime;
	public RelativeLayout rlAvatar;
	public ImageView ivAvatar1;
	public ImageView ivAvatar2;
	public ImageView ivAvatar3;
	public ImageView ivAvatar4;
	public ImageView ivVideo1;
	public ImageView ivVideo2;
	public ImageView ivVideo3;
	public ImageView ivVideo4;
	final ProgressAdapter adapter;

	ViewHolder(ProgressAdapter adapter) {
		this.adapter = adapter;
	}
}
