/*
 * Lets a press on the file grid end edit mode instead of reaching the grid's items.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.MotionEvent;
import android.view.View;

class FileGridTouchListener implements View.OnTouchListener {

	private final UpdateGroupTopicActivity activity;

	FileGridTouchListener(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The consumed ACTION_DOWN turns edit mode off and redraws the grid. Every other
			// event, and any press outside edit mode, returns false so the grid handles it
			// normally.
			if (activity.fileAdapter.editMode) {
				activity.fileAdapter.editMode = false;
				activity.fileAdapter.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

}
