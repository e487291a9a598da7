/*
 * Touch listener set on the form's scroll view during voice recording; returning true consumes
 * every touch so the view does not scroll.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

import android.view.MotionEvent;
import android.view.View;

/**
 *scroll view防止穿透事件
 */
class ConsumeTouchListener implements View.OnTouchListener {
	final VoiceTouchListener listener;

	ConsumeTouchListener(VoiceTouchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
