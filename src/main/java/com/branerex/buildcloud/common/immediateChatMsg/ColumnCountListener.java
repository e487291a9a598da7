/*
 * Sets the video grid's cell height from how many columns fit the grid width, then unregisters
 * itself.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.GridView;

class ColumnCountListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

	final VideoChooserFragment fragment;
	private final GridView gridView;

	ColumnCountListener(VideoChooserFragment VideoChooseFragment,
			GridView grid) {
		super();
		fragment = VideoChooseFragment;
		gridView = grid;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onGlobalLayout() {
		// With a grid 1080 px wide, 200 px thumbnails and 10 px spacing, 1080 / 210 gives 5
		// columns, and the height is 1080 / 5 - 10 = 206.
		int i = (int) Math.floor(gridView.getWidth()
				/ (this.fragment.mImageThumbSize + this.fragment.mImageThumbSpacing));
		// A count of 0, as when the width is still 0, keeps the listener registered for a later
		// layout pass.
		if (i > 0) {
			int j = gridView.getWidth() / i
					- this.fragment.mImageThumbSpacing;
			this.fragment.mAdapter.setItemHeight(j);
			gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
