/*
 * Forwards grid touches to the activity's gesture detector so swipes over the grid change month;
 * taps still reach the grid's click handling.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import android.view.MotionEvent;
import android.view.View;

/**
 * implement Gridview onTouchListener class
 *
 */
class GridTouchListener implements View.OnTouchListener {
	final CalendarActivity activity;
	
	GridTouchListener(CalendarActivity activity){
		this.activity = activity;
	}

	/**
	 * 返回触摸事件
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
