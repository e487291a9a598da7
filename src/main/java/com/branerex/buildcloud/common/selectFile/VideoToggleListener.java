/*
 * Click handler for the video header that collapses or expands the video list in
 * MusicVideoFragment and switches the arrow icon to match.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.View;

import com.branerex.buildcloud.R;

/**
 * 视频的显示隐藏点击事件
 *
 */
class VideoToggleListener implements View.OnClickListener {

	final MusicVideoFragment fragment;

	VideoToggleListener(MusicVideoFragment f) {
		super();
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// GONE counts as collapsed, so a click shows the list; VISIBLE and INVISIBLE both count as
		// expanded and get hidden.
		if (fragment.fileVideoListView.getVisibility() == View.GONE) {
			fragment.fileVideoListView.setVisibility(View.VISIBLE);
			fragment.file_video_image.setImageResource(R.drawable.triangle07);
		} else {
			fragment.fileVideoListView.setVisibility(View.GONE);
			fragment.file_video_image.setImageResource(R.drawable.triangle05_pressed);
		}
	}
}
