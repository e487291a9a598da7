/*
 * Handles taps on a header video tile. In edit mode it requires a network connection and then asks
 * for delete confirmation. Otherwise it opens ShowVideoActivity for the topic's video.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

/**
 * 话题头部视频列表项点击事件处理器  
 *
 */
class VideoClickListener implements View.OnClickListener {
	final VideoGridAdapter adapter;
	private final GroupTopic topic;

	VideoClickListener(VideoGridAdapter adapter, GroupTopic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editMode) {
			// The network check comes before the dialog, so with no connection the user sees a
			// toast and no dialog.
			if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
				Toast.makeText(adapter.activity.getApplicationContext(),
						adapter.activity.getString(R.string.the_current_network),
						Toast.LENGTH_SHORT).show();
				return;
			}
			new ConfirmDialog(
					adapter.activity,
					adapter.activity.getString(R.string.tip),
					adapter.activity.getString(R.string.text_confirmDelete),
					adapter.activity.getString(R.string.btn_back),
					adapter.activity.getString(R.string.btn_confirm),
					new DeleteVideoConfirmListener(this, topic)).show();
		} else {
			// Both the local and remote paths are passed along with the topic's autoId and a type
			// of -1. Request code 1 identifies this launch in the activity's result callback.
			adapter.activity
			.startActivityForResult(
					(new Intent(adapter.activity, ShowVideoActivity.class))
							.putExtra("localpath", topic.getLocalVideoPath())
							.putExtra("type", -1)
							.putExtra("id", topic.getAutoId())
							.putExtra("remotepath", topic.getVideoPath()), 1);
		}
	}
}
