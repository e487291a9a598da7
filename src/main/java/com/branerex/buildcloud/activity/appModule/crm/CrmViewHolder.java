package com.branerex.buildcloud.activity.appModule.crm;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one customer row's views. CrmAdapter stores it as the row's tag.
 */
class CrmViewHolder {
	final CrmAdapter adapter;

	public ImageView headImage;
	public ImageView enclosureImage;
	public TextView headName;
	public TextView title;
	public TextView unRead;
	public TextView unRead2;
	public TextView state;
	public TextView city;
	public TextView profile;
	public TextView phoneCount;
	public TextView talkCount;

	CrmViewHolder(CrmAdapter adapter) {
		this.adapter = adapter;
	}
}
