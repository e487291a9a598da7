/*
 * Holds a row's image and text views so the adapter can rebind a recycled row without looking them
 * up again; it also keeps a reference to its adapter.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的视图缓存
 */
class DailyPolicyOrderViewHolder {
	final DailyPolicyOrderAdapter adapter;
	public ImageView headImage;
	public TextView titleView;
	public TextView unReadCountView;
	public TextView newMarkView;
	public TextView nameView;

	DailyPolicyOrderViewHolder(DailyPolicyOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
