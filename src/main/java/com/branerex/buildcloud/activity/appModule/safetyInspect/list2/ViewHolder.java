package com.branerex.buildcloud.activity.appModule.safetyInspect.list2;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one inspection row so that recycled rows skip findViewById.
 */
class ViewHolder {
	final OrderAdapter adapter;

	ViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView head;
	public ImageView enclosure;
	public TextView headName;
	public TextView title;
	public TextView orderId;
	public TextView safetyType;
	public TextView orderState;
	public TextView unRead;
	public TextView unRead2;
	public TextView name;
	public TextView inspectDate;
	public TextView rectificationDate;
}
