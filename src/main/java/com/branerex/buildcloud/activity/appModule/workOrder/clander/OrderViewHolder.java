package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one order row so that recycled rows skip findViewById.
 */
class OrderViewHolder {
	final CalendarAdapter2 adapter;

	OrderViewHolder(CalendarAdapter2 adapter) {
		this.adapter = adapter;
	}

	public ImageView headImage;
	public ImageView enclosureIcon;
	public TextView headName;
	public TextView title;
	public TextView orderId;
	public TextView orderState;
	public TextView importantState;
	public TextView emergencyState;
	public TextView unreadText;
	public TextView unreadText2;
	public TextView name;
	public TextView subName;
}
