/*
 * Holds one row's title view, kept in the row's tag by the adapter.
 */
package com.branerex.buildcloud.common.selectSafetyType;

import android.widget.TextView;

class SafetyTypeItemHolder {
	final SafetyTypeListAdapter adapter;
	public TextView titleView;
	
	SafetyTypeItemHolder(SafetyTypeListAdapter adapter) {
		this.adapter = adapter;
	}
}
