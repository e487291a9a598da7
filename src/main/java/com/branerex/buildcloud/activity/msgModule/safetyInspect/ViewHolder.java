package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one inspection row so that recycled rows skip findViewById.
 */
class ViewHolder {
	final SafetyInspectAdapter adapter;

	ViewHolder(SafetyInspectAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView headImage;
	public ImageView enclosureIcon;
	public TextView headNameView;
	public TextView titleView;
	public TextView orderIdView;
	public TextView safetyTypeView;
	public TextView orderStateView;
	public TextView unReadView;
	public TextView unReadView2;
	public TextView nameView;
	public TextView inspectDateView;
	public TextView rectificationDateView;
}
