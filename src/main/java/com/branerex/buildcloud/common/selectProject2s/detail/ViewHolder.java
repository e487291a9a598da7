/*
 * Caches the three text views of an inflated place row, stored as the row's tag.
 */
package com.branerex.buildcloud.common.selectProject2s.detail;

import android.widget.TextView;

class ViewHolder {
	public TextView titleView;
	public TextView timeView;
	public TextView createrView;
	final PlaceListAdapter adapter;
	
	ViewHolder(PlaceListAdapter adapter){
		this.adapter = adapter;
	}
}
