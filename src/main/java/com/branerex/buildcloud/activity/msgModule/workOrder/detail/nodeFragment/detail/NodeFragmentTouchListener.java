/*
 * When the node list is touched, this listener hides the host activity's node menu and the soft
 * keyboard.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.detail;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class NodeFragmentTouchListener implements View.OnTouchListener {

	final NodeDetailFragment fragment;

	NodeFragmentTouchListener(NodeDetailFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.actDetail.nodeFragment.hideMenu();
		fragment.hideKeyboard();
		// Returns false so the list still handles the touch itself, for scrolling and taps.
		return false;
	}

}
