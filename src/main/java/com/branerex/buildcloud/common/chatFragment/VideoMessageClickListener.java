/*
 * Opens ShowVideoActivity when a video message is tapped. It passes the local and remote video
 * paths, the item type and the discussId, and starts through the fragment for a result under
 * request code 999.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.DiscussItem;

class VideoMessageClickListener implements View.OnClickListener { // 点击视频

	private final DiscussItem message;

	VideoMessageClickListener(final MessageAdapter adapter, final DiscussItem message) {
		this.message = message;
		this.adapter = adapter;
	}

	final MessageAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.fragment.startActivityForResult(
				new Intent(adapter.fragment.getActivity(), ShowVideoActivity.class).putExtra("localpath",
						message.localVideoPath).putExtra("type", message.itemType)
						.putExtra("id", message.discussId).putExtra("remotepath", message.videoPath), 999);
	}
}
