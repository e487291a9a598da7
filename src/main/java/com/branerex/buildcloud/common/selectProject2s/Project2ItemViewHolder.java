/*
 * Holds the three text views of one row, so Project2Adapter can rebind a recycled row through its
 * tag.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.widget.TextView;

 class Project2ItemViewHolder {
	 final Project2Adapter adapter;
	 Project2ItemViewHolder(final Project2Adapter adapter) {
		 this.adapter = adapter;
	 }
	 public TextView titleView;
	 public TextView timeView;
	 public TextView creatorView;
}
