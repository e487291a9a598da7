/*
 * Opens a web link item in ShowWebViewActivity, passing the topic's URL as "string1" and the
 * top_topic_http string resource as "string2"; no base URL is added.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowWebViewActivity;
import com.branerex.buildcloud.entity.GroupTopic;

class WebUrlClickListener implements View.OnClickListener {
	private final GroupTopic topic;
	final TopicAdapter adapter;
	
	WebUrlClickListener(TopicAdapter adapter,GroupTopic topic) {
		this.adapter = adapter;
		this.topic=topic;
	}
	
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, ShowWebViewActivity.class)
			.putExtra("string1", topic.getWebUrl())
			.putExtra("string2",adapter.activity.getString(R.string.top_topic_http)));
	}
	
}
