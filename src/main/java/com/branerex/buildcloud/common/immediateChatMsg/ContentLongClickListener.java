/*
 * Opens the chat activity's SelectDialog for a message id when its content is long-pressed,
 * passing both flags as false just as a bubble long press does; returning true keeps a click from
 * following.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.view.View;

import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.SelectDialog;

class ContentLongClickListener implements View.OnLongClickListener {

	final ChatMessageAdapter adapter;
	private final Message message;

	ContentLongClickListener(ChatMessageAdapter adapter2, Message message) {
		super();
		adapter = adapter2;
		this.message = message;
	}

	public boolean onLongClick(View v) {
		adapter.activity.selectDialog = SelectDialog.create(
				adapter.activity, false,false,message.getId());
		adapter.activity.selectDialog.show();
		return true;
	}
}
