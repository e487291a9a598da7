/*
 * Touch listener that returns false for every event, so touches pass through to the view's normal
 * handling.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

	final DismissPopupTask task;

	ConsumeTouchListener(DismissPopupTask dpt) {
		task = dpt;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
