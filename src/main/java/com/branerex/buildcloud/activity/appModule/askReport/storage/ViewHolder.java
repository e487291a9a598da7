package com.branerex.buildcloud.activity.appModule.askReport.storage;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one stored-report row; it is kept as the row's tag.
 */
class ViewHolder {
	public ImageView head;
	public TextView headName;
	public ImageView ivEnclosure;
	public TextView title;
	public TextView tvReportType;
	public TextView tvImportant;
	public TextView tvUrgent;
	public TextView tvState;
	public TextView tvNote;
	public TextView tvTime;
	public TextView tvUnRead;
	public TextView tvUnRead2;
	final ReportAdapter adapter;

	ViewHolder(ReportAdapter adapter) {
		this.adapter = adapter;
	}
}
