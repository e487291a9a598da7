/*
 * Launches the video screen for a tapped video message with its local path, remote path, itemType
 * and discussId. The fragment starts it with request code 999 and receives the result.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.DiscussItem;

class VideoMessageOpenListener implements View.OnClickListener { // 点击视频

	private final DiscussItem message;

	VideoMessageOpenListener(final MessageAdapter adapter, final DiscussItem message) {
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
