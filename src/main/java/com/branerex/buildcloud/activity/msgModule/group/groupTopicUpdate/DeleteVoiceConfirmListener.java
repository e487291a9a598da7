/*
 * Handles the dialog that confirms deleting a header voice clip. The positive button passes the
 * topic and the value 4 to UpdateGroupTopicHelper.deleteTopic; other buttons are ignored.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteVoiceConfirmListener implements ButtonClickListener {
	private final GroupTopic topic;
	final VoiceDeleteClickListener clickListener;

	DeleteVoiceConfirmListener(
			VoiceDeleteClickListener clickListener, GroupTopic topic) {
		this.clickListener = clickListener;
		this.topic = topic;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			// Nothing happens when listVoices is null. Exceptions from the delete are swallowed
			// without any message.
			if (clickListener.adapter.activity.listVoices != null) {
				try {
					UpdateGroupTopicHelper.deleteTopic(
							clickListener.adapter.activity, topic, 4);
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}
}
