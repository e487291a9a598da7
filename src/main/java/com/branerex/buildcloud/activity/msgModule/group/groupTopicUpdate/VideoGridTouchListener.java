package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a press on the video grid end edit mode: while videoAdapter.editMode is on, the ACTION_DOWN
 * clears it, redraws the grid and is consumed.
 */
class VideoGridTouchListener implements View.OnTouchListener {

	private final UpdateGroupTopicActivity activity;

	VideoGridTouchListener(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.videoAdapter.editMode) {
				activity.videoAdapter.editMode = false;
				activity.videoAdapter.notifyDataSetChanged();
				return true;

			}
		}
		// Any other event, or a press outside edit mode, returns false and reaches the grid.
		return false;
	}

}
