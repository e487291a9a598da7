/*
 * Forwards touches on the month grid to the activity's gesture detector, so horizontal flings over
 * the grid switch months.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {

	final CalendarActivity activity;

	CalendarTouchListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
