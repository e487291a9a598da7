/*
 * Caches one list row's views in that row's tag, so ProjectListAdapter.getView looks them up only
 * when it inflates a new row.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final ProjectListAdapter adapter;
	public TextView titleView;
	public TextView timeView;
	public TextView creatorView;
	public ImageView selectView;
	   ItemViewHolder(ProjectListAdapter adapter) {
			this.adapter = adapter;
		}
}
