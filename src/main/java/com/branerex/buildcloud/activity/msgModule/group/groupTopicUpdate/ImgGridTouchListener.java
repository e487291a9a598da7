/*
 * Lets a press on the image grid end edit mode: while imgAdapter.editMode is on, the ACTION_DOWN
 * turns it off, redraws the grid and is consumed.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.MotionEvent;
import android.view.View;

class ImgGridTouchListener implements View.OnTouchListener {

	private final UpdateGroupTopicActivity activity;
	
	ImgGridTouchListener(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(activity.imgAdapter.editMode){
				activity.imgAdapter.editMode=false;
				activity.imgAdapter.notifyDataSetChanged();
				return true;
			}
		}
		// Other events, and presses outside edit mode, reach the grid normally.
		return false;
	}
}
