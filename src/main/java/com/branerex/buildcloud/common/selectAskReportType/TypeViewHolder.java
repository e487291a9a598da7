/*
 * Holds a row's title view so recycled rows skip the lookup.
 */
package com.branerex.buildcloud.common.selectAskReportType;

import android.widget.TextView;

class TypeViewHolder {
	public TextView titleView;
	final TypeListAdapter adapter;

	TypeViewHolder(TypeListAdapter adapter) {
		this.adapter = adapter;
	}
}
