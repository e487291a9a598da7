/*
 * Holds the four child views of one video grid cell; it is stored as the cell's tag, so
 * VideoGridAdapter.getView can reuse recycled cells without looking the views up again.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.activity.widget.RecyclingImageView;

class GridViewHolder {

	final VideoGridAdapter adapter;
	RecyclingImageView thumbnail;
	ImageView videoIcon;
	TextView lengthView;
	TextView sizeView;

	GridViewHolder(VideoGridAdapter VideoGridadapter) {
		adapter = VideoGridadapter;
	}
}
