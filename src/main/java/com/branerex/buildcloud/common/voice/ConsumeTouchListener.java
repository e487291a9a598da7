/*
 * Consumes every touch event on the view it is attached to by returning true, so that view reacts
 * to none of them.
 */
package com.branerex.buildcloud.common.voice;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final VoiceRecordTouchListener touchOwner;

	ConsumeTouchListener(VoiceRecordTouchListener touchOwner) {
		this.touchOwner = touchOwner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
