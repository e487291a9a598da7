/*
 * On any touch on the message list, hides the keyboard and both input panels.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.branerex.buildcloud.util.KeyboardUtil;

class ChatListTouchListener implements View.OnTouchListener {

	private final ChatDetailFragment fragment;

	ChatListTouchListener(ChatDetailFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		new KeyboardUtil().hideKeyboard(fragment.getActivity());
		fragment.more.setVisibility(View.GONE);
		fragment.ll_btn_container.setVisibility(View.GONE);

		// Returning false leaves the event unconsumed, so the list still scrolls and handles
		// clicks.
		return false;
	}

}
