package com.branerex.buildcloud.activity.appModule.askReport.alreadydo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one handled-report row; it is kept as the row's tag.
 */
class ViewHolder {
	public ImageView avatar;
	public TextView headName;
	public ImageView enclosure;
	public TextView title;
	public TextView reportType;
	public TextView important;
	public TextView urgent;
	public TextView state;
	public TextView note;
	public TextView time;
	public TextView unRead;
	public TextView unRead2;
	final ReportListAdapter adapter;

	ViewHolder(ReportListAdapter adapter) {
		this.adapter = adapter;
	}
}
