/*
 * Caches the four views of one follow-up history row and the adapter that created it, stored in
 * the row's tag.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟进
 * 
 */

class HisItemHolder {
	public LinearLayout layout;
	public TextView nameView;
	public TextView typeView;
	public TextView timeView;
	final CalendarHisAdapter adapter;

	HisItemHolder(CalendarHisAdapter adapter) {
		this.adapter = adapter;
	}
}
