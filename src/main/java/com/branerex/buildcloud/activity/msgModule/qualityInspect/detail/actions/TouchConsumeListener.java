/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling never runs.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

	final VoiceRecordTouchListener owner;

	TouchConsumeListener(VoiceRecordTouchListener voiceRecordTouchListener) {
		this.owner = voiceRecordTouchListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}
}
