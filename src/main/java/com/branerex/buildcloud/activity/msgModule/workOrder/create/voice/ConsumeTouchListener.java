/*
 * Consumes every touch event by returning true. The voice record listener installs it on the
 * activity's scroll view, which then skips its own touch handling.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final VoiceRecordTouchListener owner;

	ConsumeTouchListener(VoiceRecordTouchListener voiceRecordTouchListener) {
		owner = voiceRecordTouchListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
