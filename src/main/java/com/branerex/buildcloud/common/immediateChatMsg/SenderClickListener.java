/*
 * Opens the friend detail screen for the sender of a message, passing getUserId() as
 * "serverUserId", whereas OtherUserClickListener passes getOtherID() to the same screen.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.Message;

class SenderClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;
	private final Message message;

	SenderClickListener(ChatMessageAdapter adapter, Message message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View view) {
		adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class)
				.putExtra("serverUserId", this.message.getUserId()));
	}
}
