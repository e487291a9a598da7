/*
 * Consumes every touch it receives by returning true, so the view it is attached to does none of
 * its own touch handling.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	VoiceTouchListener owner;

	ScrollTouchListener( VoiceTouchListener owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
