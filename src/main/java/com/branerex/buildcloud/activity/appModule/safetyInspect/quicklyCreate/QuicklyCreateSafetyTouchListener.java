/*
 * Touch listener installed by the dismiss task; it keeps that task but returns false from onTouch,
 * so every touch passes on to the view unconsumed.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.MotionEvent;
import android.view.View;

class QuicklyCreateSafetyTouchListener implements View.OnTouchListener {
	final QuicklyCreateSafetyDismissTask dismissTask;

	QuicklyCreateSafetyTouchListener(QuicklyCreateSafetyDismissTask dismissTask) {
		super();
		this.dismissTask = dismissTask;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
