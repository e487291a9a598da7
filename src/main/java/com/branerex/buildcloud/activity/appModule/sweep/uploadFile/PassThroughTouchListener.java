/*
 * Touch listener that returns false from every onTouch call, so each touch still reaches the
 * view's own handling; DismissPopupTask installs it after closing the popup.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
	final DismissPopupTask task;

	PassThroughTouchListener(DismissPopupTask dismissTask) {
		task = dismissTask;
	}

	/** 不消费触摸事件 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
