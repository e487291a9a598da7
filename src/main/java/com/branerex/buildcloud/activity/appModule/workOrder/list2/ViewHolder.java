package com.branerex.buildcloud.activity.appModule.workOrder.list2;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one order row so that recycled rows skip findViewById.
 */
class ViewHolder {
	final WorkOrderAdapter adapter;

	ViewHolder(WorkOrderAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView head;
	public ImageView enclosure;
	public TextView headName;
	public TextView title;
	public TextView orderId;
	public TextView orderState;
	public TextView important;
	public TextView emergency;
	public TextView unreadCount;
	public TextView unreadDot;
	public TextView name;
	public TextView subName;
}
