package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row's date, place, text, count and attachment views; it lives in the row's view tag.
 */
class ViewHolder {
	public TextView text1;
	public TextView text2;
	public TextView place;
	public TextView text;
	public TextView count;
	public RelativeLayout avatarLayout;
	public ImageView avatar1;
	public ImageView avatar2;
	public ImageView avatar3;
	public ImageView avatar4;
	public ImageView video1;
	public ImageView video2;
	public ImageView video3;
	public ImageView video4;
	final ProgressDetailAdapter adapter;

	ViewHolder(ProgressDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
