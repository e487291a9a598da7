/*
 * Caches one row's four child views, found once at inflation, so that ProjectAdapter can rebind
 * recycled rows without repeating the view lookups.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView titleView;
	public TextView timeView;
	public TextView createrView;
	public ImageView selectIcon;

	final ProjectAdapter adapter;

	ViewHolder(ProjectAdapter adapter) {
		this.adapter = adapter;
	}
}
