/*
 * Click handler for the music header that collapses or expands the music list in
 * MusicVideoFragment and switches the arrow icon to match.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.View;

import com.branerex.buildcloud.R;

/**
 * 音乐的显示隐藏点击事件
 *
 */
class MusicToggleListener implements View.OnClickListener {

	final MusicVideoFragment fragment;

	MusicToggleListener(MusicVideoFragment f) {
		super();
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// GONE counts as collapsed, so a click shows the list; VISIBLE and INVISIBLE both count as
		// expanded and get hidden.
		if (fragment.fileMusicListView.getVisibility() == View.GONE) {
			fragment.fileMusicListView.setVisibility(View.VISIBLE);
			fragment.file_music_image.setImageResource(R.drawable.triangle07);
		} else {
			fragment.fileMusicListView.setVisibility(View.GONE);
			fragment.file_music_image.setImageResource(R.drawable.triangle05_pressed);
		}
	}
}
