package com.branerex.buildcloud.activity.msgModule.qualityInspect;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one inspection row so that recycled rows skip findViewById.
 */
class ViewHolder {
	final QualityInspectAdapter adapter;

	ViewHolder(QualityInspectAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView avatar;
	public ImageView enclosureIcon;
	public TextView headName;
	public TextView title;
	public TextView orderId;
	public TextView qualityType;
	public TextView orderState;
	public TextView unRead;
	public TextView unRead2;
	public TextView name;
	public TextView inspectDate;
	public TextView rectificationDate;
}
