/*
 * Closes the detail activity's node menu and the soft keyboard whenever the attached view is
 * touched.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.detail;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class HideMenuTouchListener implements View.OnTouchListener {
	final NodeInfoFragment fragment;
	
	HideMenuTouchListener(NodeInfoFragment  nodeInfoFragment) {
		fragment = nodeInfoFragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		fragment.actDetail.nodeFragment.hideMenu();
		fragment.hideKeyboard();
		// Returning false leaves the touch unconsumed, so the view still gets its normal touch
		// handling.
		return false;
	}
}
