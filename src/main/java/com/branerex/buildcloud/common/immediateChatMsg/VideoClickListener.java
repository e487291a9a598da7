/*
 * Opens a tapped video item in ShowVideoActivity with the local and remote video paths, the auto
 * id and type -1, and awaits a result under request code 9999. The remote path is passed without a
 * base URL.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.entity.GroupTopic;

class VideoClickListener implements View.OnClickListener {
	private final GroupTopic topic;
	final TopicAdapter adapter;
	VideoClickListener(TopicAdapter adapter,GroupTopic topic) {
		this.adapter = adapter;
		this.topic=topic;
	}

	public void onClick(View v) {
		adapter.activity.startActivityForResult(new Intent(adapter.activity,ShowVideoActivity.class)
				.putExtra("localpath", topic.getLocalVideoPath())
				.putExtra("type", -1)
				.putExtra("id", topic.getAutoId())
				.putExtra("remotepath", topic.getVideoPath()) , 9999);
	}
	
}
