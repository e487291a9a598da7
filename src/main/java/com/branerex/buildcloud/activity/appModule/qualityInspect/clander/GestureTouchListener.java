/*
 * Sends the calendar grid's touch events to the activity's GestureDetector, so swipes over the
 * grid also change the month.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final CalendarActivity activity;

	GestureTouchListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
