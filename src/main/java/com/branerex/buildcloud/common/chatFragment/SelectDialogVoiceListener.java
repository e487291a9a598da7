/*
 * On a long press of a voice message, this builds a SelectDialog for the message id with both
 * flags false. It assigns the dialog to fragment.selectDialog, shows it, and reports the press
 * consumed.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.view.View;

import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.SelectDialog;

class SelectDialogVoiceListener implements View.OnLongClickListener {
	private final DiscussItem message;

	SelectDialogVoiceListener(final MessageAdapter adapter, final DiscussItem message) {
		this.adapter = adapter;
		this.message = message;
	}

	final MessageAdapter adapter;

	@Override
	public boolean onLongClick(View v) {
		adapter.fragment.selectDialog = SelectDialog.create(adapter.fragment, false,false, Integer.valueOf(message.discussId));
		adapter.fragment.selectDialog.show();
		return true;
	}
}
