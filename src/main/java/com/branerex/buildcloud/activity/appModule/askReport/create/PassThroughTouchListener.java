/*
 * Touch listener whose onTouch always returns false, leaving each touch event to the view's own
 * handling. It keeps a reference to the runnable that installed it.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

	final NoticeDismissRunnable task;

	PassThroughTouchListener(NoticeDismissRunnable task) {
		this.task = task;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
