package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a press on the voice grid end edit mode: while voiceAdapter.editMode is on, the ACTION_DOWN
 * clears it, redraws the grid and is consumed.
 */
class VoiceGridTouchListener implements View.OnTouchListener {

	private final UpdateGroupTopicActivity activity;

	VoiceGridTouchListener(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.voiceAdapter.editMode) {
				activity.voiceAdapter.editMode = false;
				activity.voiceAdapter.notifyDataSetChanged();
				return true;

			}
		}
		// Other events, and presses outside edit mode, return false and reach the grid.
		return false;
	}
}
