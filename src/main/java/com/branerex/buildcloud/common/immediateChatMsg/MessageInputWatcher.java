package com.branerex.buildcloud.common.immediateChatMsg;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while the edit box holds text, and the more button when it is empty.
 */
class MessageInputWatcher implements TextWatcher {
	private final ChatDetailActivity host;

	MessageInputWatcher(ChatDetailActivity host) {
		this.host = host;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			host.btn_more.setVisibility(View.GONE);
			host.btn_send.setVisibility(View.VISIBLE);
		} else {
			host.btn_more.setVisibility(View.VISIBLE);
			host.btn_send.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
