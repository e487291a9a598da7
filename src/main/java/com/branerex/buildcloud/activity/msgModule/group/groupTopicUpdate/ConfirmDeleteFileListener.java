/*
 * Handles the positive button of the file-delete confirmation dialog. It first dismisses the
 * activity's dialog if one is showing. Then, only when the activity's file list exists, it hands
 * the topic to UpdateGroupTopicHelper.deleteTopic with the value 5. Other buttons do nothing.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

//确认删除文件监听
class ConfirmDeleteFileListener implements ButtonClickListener {
	DeleteFileClickListener owner;
	ConfirmDeleteFileListener( DeleteFileClickListener owner,
			 final GroupTopic topic) {
		this.owner = owner;
		this.topic = topic;
	}

	private final GroupTopic topic;

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			if ((this.owner.adapter.activity.dialog != null)
					&& (this.owner.adapter.activity.dialog
							.isShowing())) {
				this.owner.adapter.activity.dialog.dismiss();
			}
			if (this.owner.adapter.activity.listFiles != null) {
				try {
					UpdateGroupTopicHelper.deleteTopic(this.owner.adapter.activity,this.topic, 5);
				} catch (Exception e) {
				}
			}
			break;
		}
	}
}
