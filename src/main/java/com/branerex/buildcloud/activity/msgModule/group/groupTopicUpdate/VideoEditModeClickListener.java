/*
 * Puts the video grid into edit mode and redraws it, hiding the admin tile and badging every
 * video.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

class VideoEditModeClickListener implements View.OnClickListener {
	final VideoGridAdapter adapter;

	VideoEditModeClickListener(VideoGridAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}
}
