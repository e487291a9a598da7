/*
 * Opens the chat activity's SelectDialog for a message id when its image is long-pressed, passing
 * the first flag as true where the bubble and content listeners pass false; returning true
 * consumes the press.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.view.View;

import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.SelectDialog;

class ImageLongClickListener implements View.OnLongClickListener {

	final ChatMessageAdapter adapter;
	private final Message message;

	ImageLongClickListener(ChatMessageAdapter adapter2, Message message) {
		super();
		adapter = adapter2;
		this.message = message;
	}

	public boolean onLongClick(View v) {
		adapter.activity.selectDialog = SelectDialog.create(
				adapter.activity, true, false, message.getId());
		adapter.activity.selectDialog.show();
		return true;
	}
}
