package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button only while the input holds more than blanks, the same test the send
 * click makes.
 */
class DiscussTextWatcher implements TextWatcher {
	private final NoticeDiscussActivity activity;

	DiscussTextWatcher(NoticeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.btn_send.setEnabled(s.toString().trim().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
