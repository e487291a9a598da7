/*
 * Opens the full-size image viewer when a chat image is tapped, passing the message's local photo
 * path and remote photo path as extras and launching it from the activity of the adapter's
 * fragment.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.DiscussItem;

class BigImageClickListener implements View.OnClickListener { // 点击图片

	private final DiscussItem message;

	BigImageClickListener(final MessageAdapter adapter, final DiscussItem message) {
		this.adapter = adapter;
		this.message = message;
	}

	final MessageAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.fragment.getActivity().startActivity(
				new Intent(adapter.fragment.getActivity(), ShowBigImageActivity.class).putExtra("localpath",
						message.localPhotoPath).putExtra("remotepath", message.photoPath));
	}
}
