/*
 * Receives messages from the voice download started in VoicePlayer.onClick, reading a TransferTask
 * from the bundle key "parcelable". While the task is unfinished, its fileName is toasted. Once it
 * is finished, message code 3 starts playback of the downloaded file. The topic whose auto id
 * equals the task's status then gets the new local path and is saved through GroupTopicDao under
 * the enterprise code.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.model.TransferTask;

class VoiceDownloadHandler extends Handler {
	final VoicePlayer player;

	VoiceDownloadHandler(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task = null;
		if (msg.getData() != null) {
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		}
		if (task != null && !task.finished) {
			Toast.makeText(player.activity, task.fileName, Toast.LENGTH_SHORT).show();
		} else {
			switch (msg.what) {
				// Only message code 3 starts playback; other finished messages still record the
				// local path below.
				case 3:
					player.startPlayback(task.filePath);
			}
			// A status of 0 skips the search, and the first matching topic stops it, so later
			// topics with the same id are left alone.
			if (player.activity.allData != null && task.status != 0) {
				for (GroupTopic topic : player.activity.allData) {
					if (topic.getAutoId().intValue() == (task.status)) {
						topic.setLocalVoicePath(task.filePath);
						new GroupTopicDao(player.activity).saveOrUpdate(topic, player.activity.enterpriseCode);
						break;
					}
				}
			}
		}
	}
}
