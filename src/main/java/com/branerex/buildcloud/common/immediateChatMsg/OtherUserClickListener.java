/*
 * Opens the friend detail screen for the other party of a message, passing getOtherID() as
 * "serverUserId", whereas SenderClickListener passes the sender's getUserId() to the same screen.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.Message;

class OtherUserClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;
	private final Message message;

	OtherUserClickListener(ChatMessageAdapter adapter, Message message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View view) {
		adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class)
				.putExtra("serverUserId", message.getOtherID()));
	}
}
