/*
 * Touching the reply list hides the node menu and the keyboard, reaching the menu through the
 * fragment's host activity.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.user;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击列表, 隐藏键盘
 */
class TouchHideListener implements View.OnTouchListener {
	final NodeUserFragment frag;

	TouchHideListener(NodeUserFragment frag) {
		this.frag = frag;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		frag.actDetail.nodeFragment.hideMenu();
		frag.hideKeyboard();
		// Returning false leaves the touch unconsumed, so the list still handles it.
		return false;
	}
}
