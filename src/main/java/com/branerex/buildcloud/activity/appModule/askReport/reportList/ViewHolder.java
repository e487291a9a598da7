package com.branerex.buildcloud.activity.appModule.askReport.reportList;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one to-do row; it is kept as the row's tag.
 */
class ViewHolder {
	public ImageView head;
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
	final ReportAdapter adapter;

	ViewHolder(ReportAdapter adapter) {
		this.adapter = adapter;
	}
}
