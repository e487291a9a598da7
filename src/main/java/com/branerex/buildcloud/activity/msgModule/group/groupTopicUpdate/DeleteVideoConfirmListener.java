/*
 * Handles the dialog that confirms deleting a topic's header video. The positive button passes the
 * topic and the value 2 to UpdateGroupTopicHelper.deleteTopic; other buttons are ignored.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 删除话题头部视频确认对话框事件
 *
 */
class DeleteVideoConfirmListener implements ButtonClickListener {
	private final GroupTopic topic;
	final VideoClickListener clickListener;

	DeleteVideoConfirmListener(VideoClickListener clickListener, GroupTopic topic) {
		this.clickListener = clickListener;
		this.topic = topic;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			// 删除选中视频
			if (clickListener.adapter.activity.listVideos != null) {
				try {
					UpdateGroupTopicHelper.deleteTopic(clickListener.adapter.activity, topic, 2);
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}

	}
}
