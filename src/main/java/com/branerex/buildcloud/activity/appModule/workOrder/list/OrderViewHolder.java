package com.branerex.buildcloud.activity.appModule.workOrder.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one order row so that recycled rows skip findViewById.
 */
class OrderViewHolder {
	final OrderListAdapter adapter;

	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView head;
	public ImageView enclosure;
	public TextView headName;
	public TextView title;
	public TextView orderId;
	public TextView orderState;
	public TextView importantState;
	public TextView emergencyState;
	public TextView unRead;
	public TextView unRead2;
	public TextView name;
	public TextView subName;
}
