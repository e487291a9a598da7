package com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one inspection row so that recycled rows skip findViewById.
 */
class ViewHolder {
	final QualityAdapter adapter;

	ViewHolder(QualityAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView headImage;
	public ImageView enclosureIcon;
	public TextView headName;
	public TextView title;
	public TextView orderId;
	public TextView qualityType;
	public TextView orderState;
	public TextView unReadCount;
	public TextView unReadCount2;
	public TextView name;
	public TextView inspectDate;
	public TextView rectificationDate;
}
