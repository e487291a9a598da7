/*
 * Caches one row's title view; the adapter stores it as the row view's tag.
 */
package com.branerex.buildcloud.common.selectQualityType;

import android.widget.TextView;

class QualityTypeItemHolder {
	final QualityTypeListAdapter adapter;
	public TextView titleView;
	
	QualityTypeItemHolder(QualityTypeListAdapter adapter) {
		this.adapter = adapter;
	}
}
