/*
 * Caches the four child views of one project row, so ProjectListAdapter can rebind a recycled row
 * through its view tag without looking the views up again.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList;

import android.widget.ImageView;
import android.widget.TextView;

 class ProjectItemViewHolder {

	 final ProjectListAdapter adapter;

	 ProjectItemViewHolder(final ProjectListAdapter adapter) {
		 this.adapter = adapter;
	 }

	 public TextView titleView;
	 public TextView timeView;
	 public TextView creatorView;
	 public ImageView selectIcon;

}
