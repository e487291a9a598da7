/*
 * Handles a tap on one video cell. In delete mode it needs a network and asks for confirmation
 * before removing the topic. Otherwise it starts the video screen for a result with request code
 * 1, passing the local path, remote path, topic id and a type of -1.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class VideoItemClickListener implements View.OnClickListener {

	final VideoGridAdapter adapter;
	private final GroupTopic topic;

	VideoItemClickListener(VideoGridAdapter videoGridAdapter, GroupTopic topic) {
		this.adapter = videoGridAdapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.deleteMode) {
			// With no network only a toast appears, and no confirm dialog is shown.
			if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
				Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
				return;
			}

			// The positive button runs VideoDeleteDialogListener, which removes this captured
			// topic object rather than a position.
			new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new VideoDeleteDialogListener(this, topic)).show();
		} else {
			// 播放话题中的视频
			adapter.activity.startActivityForResult((new Intent(adapter.activity, ShowVideoActivity.class)).putExtra("localpath", topic.getLocalVideoPath()).putExtra("type", -1).putExtra("id", topic.getAutoId()).putExtra("remotepath", topic.getVideoPath()), 1);
		}
	}
}
