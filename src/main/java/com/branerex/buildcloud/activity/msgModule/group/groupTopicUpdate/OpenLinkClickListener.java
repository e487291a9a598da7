/*
 * Opens a link topic's web URL with an ACTION_VIEW intent. If starting the activity fails, for
 * example because no installed app handles the URI, the exception is caught and the user sees a
 * failure toast.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.entity.GroupTopic;

	class OpenLinkClickListener implements View.OnClickListener {
		HttpTopicAdapter adapter;
		OpenLinkClickListener( HttpTopicAdapter httpAdapter,
				GroupTopic topic) {
			adapter = httpAdapter;
			this.topic = topic;
		}

		private final GroupTopic topic;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(this.topic.getWebUrl()));
			try {
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(adapter.activity, "加载网页链接失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
