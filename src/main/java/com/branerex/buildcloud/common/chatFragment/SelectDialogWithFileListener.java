/*
 * Long press handler that builds a SelectDialog with the second flag true, unlike the other
 * SelectDialog listeners. It stores the dialog in the fragment's selectDialog field and shows it,
 * and true consumes the press.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.view.View;

import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.SelectDialog;

class SelectDialogWithFileListener implements View.OnLongClickListener {
	private final DiscussItem message;

	SelectDialogWithFileListener(final MessageAdapter adapter, final DiscussItem message) {
		this.adapter = adapter;
		this.message = message;
	}

	final MessageAdapter adapter;

	@Override
	public boolean onLongClick(View v) {
		adapter.fragment.selectDialog = SelectDialog.create(adapter.fragment, false, true,
				Integer.valueOf(message.discussId));
		adapter.fragment.selectDialog.show();
		return true;
	}
}
