/*
 * Opens a tapped photo item full screen in ShowBigImageActivity. It hands over the local photo
 * path and the remote photo path exactly as the topic stores them, without a base URL.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.entity.GroupTopic;

class PhotoClickListener implements View.OnClickListener {
	private final GroupTopic topic;
	final TopicAdapter adapter;
	PhotoClickListener(TopicAdapter adapter,GroupTopic topic) {
		this.adapter = adapter;
		this.topic=topic;
	}

	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity,ShowBigImageActivity.class)
				.putExtra("localpath", topic.getLocalPhotoPath()).putExtra(
						"remotepath", topic.getPhotoPath()));

	}

}
