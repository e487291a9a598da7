/*
 * Touch handler on the attachment grid. On ACTION_DOWN it turns off the adapter's edit mode and
 * refreshes the grid.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {
	private final CreateProjectProgressActivity activity;

	GridTouchListener(CreateProjectProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this.activity.fileAdapter.editMode) {
					this.activity.fileAdapter.editMode = false;
					this.activity.fileAdapter.notifyDataSetChanged();
					// Returning true consumes the down event that ended edit mode. Without edit
					// mode, false lets the grid handle the touch normally.
					result = true;
					break;
				}
		}

		return result;
	}
}
