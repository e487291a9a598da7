/*
 * A touch listener that hides the keyboard and the discuss bar on any touch and then returns
 * false, so the view still handles the touch itself.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {
	final ProjectProgressActivity activity;

	TouchHideKeyboardListener(ProjectProgressActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.hideKeyboard();
		activity.ll_toDiscuss.setVisibility(View.GONE);
		return false;
	}
}
