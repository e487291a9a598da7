/*
 * Caches the title, time and creator text views of one recycled place row, stored as that row's
 * view tag.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.placelist;

import android.widget.TextView;

/**
 * 全部 Listview-ViewHolder
 */
class ViewHolder {
	public TextView titleView;
	public TextView timeView;
	public TextView creatorView;
	final ProjectPlaceAdapter adapter;

	ViewHolder(ProjectPlaceAdapter a) {
		this.adapter = a;
	}
}
