/*
 * Forwards touches on the month grid to the activity's gesture detector, so a horizontal fling
 * over the grid changes the month.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {

	final CalendarActivity activity;

	CalendarTouchListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// 将动作演示给GestureDetector
		return activity.gestureDetector.onTouchEvent(arg1);
	}

}
