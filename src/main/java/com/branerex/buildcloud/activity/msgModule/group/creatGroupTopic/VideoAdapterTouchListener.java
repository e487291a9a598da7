/*
 * Leaves the video adapter's delete mode on a touch-down in the attached view, redrawing the
 * adapter's items and swallowing that touch.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.MotionEvent;
import android.view.View;

class VideoAdapterTouchListener implements View.OnTouchListener {
	private final CreatGroupTopicActivity	activity;

	VideoAdapterTouchListener(CreatGroupTopicActivity creatGroupTopicActivity) {
		activity = creatGroupTopicActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// When delete mode is on, the down event is consumed so the same touch does not also
			// reach the view; otherwise result stays false and the event passes through.
			if (activity.videoAdapter.deleteMode) {
				activity.videoAdapter.deleteMode = false;
				activity.videoAdapter.notifyDataSetChanged();
				result = true;
			}
			break;
		default:
			break;
		}
		return result;
	}
}
