/*
 * Touch listener that DismissPopupTask installs on the scroll area; it holds the task and always
 * returns false.
 */
package com.branerex.buildcloud.common.mediaMsg;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final DismissPopupTask task;

	PopupTouchListener(DismissPopupTask task) {
		this.task = task;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
