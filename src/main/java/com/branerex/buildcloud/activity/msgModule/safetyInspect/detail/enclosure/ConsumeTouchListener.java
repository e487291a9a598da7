/*
 * Touch listener that holds the popup-dismissal task and returns false, so every touch reaches the
 * view's normal handling.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

	final DismissPopupTask task;

	ConsumeTouchListener(DismissPopupTask dismisspopuptask) {
		task = dismisspopuptask;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
