/*
 * A touch listener that never consumes events: onTouch always returns false, so touches go on to
 * the view's own handling.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.view.MotionEvent;
import android.view.View;

//这个监听器的作用是获取触摸事件，然后向下传递之，方便popupwindow服务
class PassThroughTouchListener implements View.OnTouchListener{
	final PopupDismissTask task;

	PassThroughTouchListener(PopupDismissTask pt) {
		task = pt;
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
