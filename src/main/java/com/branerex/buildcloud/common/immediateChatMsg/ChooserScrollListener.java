package com.branerex.buildcloud.common.immediateChatMsg;

import android.widget.AbsListView;

import com.branerex.buildcloud.util.image.ImageUtils;

class ChooserScrollListener implements android.widget.AbsListView.OnScrollListener {

	final VideoChooserFragment fragment;

	ChooserScrollListener(VideoChooserFragment VideoChooserfragment) {
		super();
		fragment = VideoChooserfragment;
	}

	public void onScroll(AbsListView abslistview, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	/**
	 * State 2 is SCROLL_STATE_FLING. While flinging, tasks exit early unless
	 * ImageUtils.isFlinging() is true. Any other state lets them run.
	 */
	public void onScrollStateChanged(AbsListView abslistview, int paramInt) {
		if (paramInt == 2) {
			if (!ImageUtils.isFlinging())
				fragment.mImageResizer.setExitTasksEarly(true);
		} else {
			fragment.mImageResizer.setExitTasksEarly(false);
		}
	}
}
