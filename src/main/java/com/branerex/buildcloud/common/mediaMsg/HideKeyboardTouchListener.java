/*
 * Touch listener that setupListeners puts on the scroll area: each touch calls hideKeyboard, and
 * returning false lets the touched view still handle the event.
 */
package com.branerex.buildcloud.common.mediaMsg;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
	private final MediaMsgActivity activity;

	HideKeyboardTouchListener(MediaMsgActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
