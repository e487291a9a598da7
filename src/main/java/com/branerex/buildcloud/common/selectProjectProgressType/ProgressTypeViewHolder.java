/*
 * Holds the title TextView of one list row so recycled rows skip findViewById.
 */
package com.branerex.buildcloud.common.selectProjectProgressType;

import android.widget.TextView;

class ProgressTypeViewHolder {
	public TextView titleView;
	final ProjectProgressTypeAdapter adapter;
	
	ProgressTypeViewHolder(ProjectProgressTypeAdapter typeAdapter){
		adapter = typeAdapter;
	}
}
