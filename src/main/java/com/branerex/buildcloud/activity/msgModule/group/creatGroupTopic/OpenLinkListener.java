/*
 * Opens a topic's web URL with a VIEW intent and lets the system pick a handler. If starting it
 * throws, a short toast is shown instead.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.entity.GroupTopic;

class OpenLinkListener implements View.OnClickListener {
	final GroupTopicAdapter adapter;
	private final GroupTopic topic;

	OpenLinkListener(GroupTopicAdapter adapter, GroupTopic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(this.topic.getWebUrl());
		intent.setData(content_url);
		// startActivity throws when no app resolves the intent. The catch turns that into the
		// toast instead of a crash.
		try {
			this.adapter.activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this.adapter.activity, "加载网页链接失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
