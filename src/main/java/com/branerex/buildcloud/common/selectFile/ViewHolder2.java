/*
 * Caches one row's views so that FileListAdapter.getView can rebind a recycled row without
 * repeated findViewById lookups.
 */
package com.branerex.buildcloud.common.selectFile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
	final FileListAdapter adapter;

	ViewHolder2(FileListAdapter adapter) {
		this.adapter = adapter;
	}

    LinearLayout itemLayout;
	ImageView icon;

	TextView nameView;

	TextView sizeView;

	TextView timeView;

}
