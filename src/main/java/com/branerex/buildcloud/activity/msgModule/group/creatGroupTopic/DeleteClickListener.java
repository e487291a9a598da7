/*
 * Click handler for a topic's delete icon. It opens a ConfirmDialog whose title, message and
 * button labels come from the activity's string resources, so the topic is removed only after the
 * user confirms.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener {
	final GroupTopicAdapter adapter;
	private final GroupTopic topic;

	DeleteClickListener(GroupTopicAdapter adapter, GroupTopic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		// Passes itself so ConfirmDeleteListener can reach the adapter, its activity and the same
		// topic.
		ConfirmDialog dialog = new ConfirmDialog(this.adapter.activity,
				this.adapter.activity
						.getString(R.string.tip),
				this.adapter.activity
						.getString(R.string.text_confirmDelete),
				this.adapter.activity
						.getString(R.string.btn_back),
				this.adapter.activity
						.getString(R.string.btn_confirm),
				new ConfirmDeleteListener(this, topic));
		dialog.show();
	}
}
