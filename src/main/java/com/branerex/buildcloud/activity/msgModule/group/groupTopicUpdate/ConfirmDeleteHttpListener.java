/*
 * Handles the positive button of the link-delete confirmation dialog. When the activity's link
 * list exists, it shows a loading dialog that a touch outside cannot cancel, stamps the topic with
 * the current group's id, and asks UpdateGroupTopicHelper.deleteTopic to remove it with the value
 * 3.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.LoadingDialog;

class ConfirmDeleteHttpListener implements ButtonClickListener {
	DeleteHttpClickListener owner;
	ConfirmDeleteHttpListener(DeleteHttpClickListener listener,
			 final GroupTopic topic) {
		owner = listener;
		this.topic = topic;
	}

	private final GroupTopic topic;

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			if (owner.adapter.activity.listHttps != null) {
				try {
					// The loading dialog is stored on the activity, replacing any earlier
					// reference, so other code holding the activity can reach and dismiss it.
					owner.adapter.activity.dialog = LoadingDialog.create(owner.adapter.activity);
					owner.adapter.activity.dialog.setMessage(owner.adapter.activity.getString(R.string.load_submit));
					owner.adapter.activity.dialog.setCanceledOnTouchOutside(false);
					owner.adapter.activity.dialog.show();
					this.topic.setGroupAutoId(this.owner.adapter.activity.group
							.getId());
					UpdateGroupTopicHelper.deleteTopic(owner.adapter.activity,this.topic, 3);
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}
}
