/*
 * A touch listener that always returns false, so it never consumes an event and the scroll view
 * handles touches as usual.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

	final DismissPopupRunnable owner;

	ScrollTouchListener(final DismissPopupRunnable fowner) {
		owner = fowner;
	}

	@Override
	public boolean onTouch( final View v,MotionEvent m) {
		return false;
	}

}
