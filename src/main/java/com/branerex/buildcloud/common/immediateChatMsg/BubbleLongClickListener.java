/*
 * Opens the chat activity's SelectDialog for one message id when its bubble is long-pressed, and
 * keeps the dialog in the activity's selectDialog field.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.view.View;

import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.SelectDialog;

class BubbleLongClickListener implements View.OnLongClickListener {

	final ChatMessageAdapter adapter;
	private final Message message;

	BubbleLongClickListener(ChatMessageAdapter adapter, Message message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	public boolean onLongClick(View v) {

		adapter.activity.selectDialog = SelectDialog.create(
				adapter.activity, false, false, this.message.getId());
		adapter.activity.selectDialog.show();
		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
