/*
 * Touch listener for the chat list that hides the soft keyboard, the more panel and the button
 * container on any touch.
 */
package com.branerex.buildcloud.common.chat;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.branerex.buildcloud.util.KeyboardUtil;

class HideMenuOnTouchListener implements View.OnTouchListener {
	private final OrderResultFragment host;

	HideMenuOnTouchListener(OrderResultFragment host) {
		this.host = host;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		new KeyboardUtil().hideKeyboard(host
				.getActivity());
		host.more.setVisibility(View.GONE);
		host.ll_btn_container
				.setVisibility(View.GONE);
		// Returning false leaves the event unconsumed, so the list still scrolls and handles taps.
		return false;
	}
}
