/*
 * Click handler for a link's delete icon; it opens a confirmation dialog whose positive button is
 * handled by ConfirmDeleteHttpListener. Unlike the file and image handlers, it checks neither edit
 * mode nor the network before asking.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;

class DeleteHttpClickListener implements View.OnClickListener {
	HttpTopicAdapter adapter;
	 final GroupTopic topic;

	DeleteHttpClickListener( HttpTopicAdapter httpAdapter,
			 final GroupTopic topic) {
		adapter = httpAdapter;
		this.topic = topic;
	}

	public void onClick(View v) {
		new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip),
				adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm),
				new ConfirmDeleteHttpListener(this, topic)).show();
	}
}
