package com.branerex.buildcloud.activity.appModule.qualityInspect.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one inspection row so that recycled rows skip findViewById.
 */
class QualityListItemHolder {
	final QualityListAdapter adapter;

	QualityListItemHolder(QualityListAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView headImage;
	public ImageView enclosureImage;
	public TextView headNameText;
	public TextView titleText;
	public TextView orderIdView;
	public TextView qualityTypeText;
	public TextView orderStateText;
	public TextView unReadText;
	public TextView unReadText2;
	public TextView nameText;
	public TextView inspectDateText;
	public TextView rectificationDateText;
}
