/*
 * Opens a confirmation dialog activity when a resend control is tapped, putting the message's list
 * position in the intent and using its data type as the request code, so the chat activity's
 * result handler learns both the row and the kind of message.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.StatusConstants;

class ResendClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;
	private final int position;
	private final Message message;

	ResendClickListener(ChatMessageAdapter adapter2, int pos, Message message) {
		super();
		adapter = adapter2;
		position = pos;
		this.message = message;
	}

	public void onClick(View view) {
		// ask the user to confirm resending a message that failed to send
		Intent intent = new Intent(adapter.activity, AlertDialogActivity.class);
		intent.putExtra("msg", adapter.activity.getString(R.string.confirm_resend));
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);

		// The shared static pageNo is set to null before the dialog opens, so any code that reads
		// it afterwards sees null.
		StatusConstants.pageNo = null;
		// 以消息的数据类型作为请求码
		adapter.activity.startActivityForResult(intent, message.getDataType());
	}
}
