/*
 * Touch listener that consumes nothing: onTouch always returns false, so the view handles every
 * touch normally.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
	final PopupDismissTask task;
	
	PassThroughTouchListener(PopupDismissTask tsk) {
		task = tsk;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
