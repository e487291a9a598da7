package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one order row so that recycled rows skip findViewById.
 */
class OrderViewHolder {
	final OrderAdapter adapter;

	OrderViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView headImage;
	public ImageView enclosureImage;
	public TextView headNameText;
	public TextView titleText;
	public TextView orderIdText;
	public TextView orderStateText;
	public TextView importantStateText;
	public TextView emergencyStateText;
	public TextView unReadText;
	public TextView unReadDotText;
	public TextView nameText;
	public TextView subNameText;
}
