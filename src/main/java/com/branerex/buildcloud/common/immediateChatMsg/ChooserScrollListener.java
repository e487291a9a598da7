/*
 * Drives the video chooser's shared ImageFetcher from the grid's scroll state, so thumbnail work
 * can be cut short while the grid flings.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.widget.AbsListView;

import com.branerex.buildcloud.util.image.ImageUtils;

class ChooserScrollListener implements android.widget.AbsListView.OnScrollListener {

	final VideoChooserFragment fragment;

	ChooserScrollListener(VideoChooserFragment VideoChooserfragment) {
		super();
		fragment = VideoChooserfragment;
	}

	/**
	 * Left empty, because only changes of scroll state matter here.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * While flinging, tasks exit early unless
	 * ImageUtils.isFlinging() is true. Any other state lets them run.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			if (!ImageUtils.isFlinging())
				fragment.mImageResizer.setExitTasksEarly(true);
		} else {
			// Idle and touch scrolling always clear the flag, so loads run normally again.
			fragment.mImageResizer.setExitTasksEarly(false);
		}
	}
}
