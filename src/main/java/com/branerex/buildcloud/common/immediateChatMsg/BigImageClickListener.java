/*
 * Opens the full-size image viewer when a chat image message is tapped, handing it both the local
 * and the server path of that message's compressed image as the "localpath" and "remotepath"
 * extras.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.entity.Message;

class BigImageClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;
	private final Message message;

	BigImageClickListener(ChatMessageAdapter adapter, Message message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View view) {
		adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class)
				.putExtra("localpath", this.message.getLocalCompImgPath())
				.putExtra("remotepath", this.message.getServerCompImgPath()));
	}
}
