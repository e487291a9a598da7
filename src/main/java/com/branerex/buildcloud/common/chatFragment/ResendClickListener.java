/*
 * Asks the user to confirm resending a message. It opens AlertDialogActivity from the fragment,
 * and the row position travels along as an extra.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.AlertDialogActivity;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.StatusConstants;

class ResendClickListener implements View.OnClickListener { // 重新发送文本
	private final DiscussItem message;
	private final int position;

	ResendClickListener(final MessageAdapter adapter, final int position, final DiscussItem message) {
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}

	final MessageAdapter adapter;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), AlertDialogActivity.class);
		intent.putExtra("msg", adapter.fragment.getString(R.string.confirm_resend));
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);
		StatusConstants.pageNo = null;
		// The request code is the message's dataType, so the answer comes back to the fragment
		// tagged with the message kind. The shared pageNo is cleared before launch.
		adapter.fragment.startActivityForResult(intent, message.dataType);
	}
}
