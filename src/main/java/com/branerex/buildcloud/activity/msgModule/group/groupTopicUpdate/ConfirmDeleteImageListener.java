/*
 * Handles the positive button of the image-delete confirmation dialog. When the activity's image
 * list exists, the topic goes to UpdateGroupTopicHelper.deleteTopic with the value 1. No loading
 * dialog is shown here, and any exception from the call is swallowed.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteImageListener implements ButtonClickListener {
	ImageClickListener owner;

	ConfirmDeleteImageListener( ImageClickListener owner,
			 final GroupTopic topic) {
		this.owner = owner;
		this.topic = topic;
	}

	private final GroupTopic topic;

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			if (owner.adapter.activity.listImgs != null) {
				try {
					UpdateGroupTopicHelper.deleteTopic(owner.adapter.activity,this.topic, 1);
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}
}
