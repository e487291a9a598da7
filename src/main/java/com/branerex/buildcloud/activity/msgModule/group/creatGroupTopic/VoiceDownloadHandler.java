/*
 * Handles a voice player's download messages on the thread that created it. An unfinished transfer
 * task shows a toast with its file name. Otherwise a message whose what is 3 plays the downloaded
 * file, and the voice topic matching the task's status gets its local path saved.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.model.TransferTask;

class VoiceDownloadHandler extends Handler {
	final VoicePlayer	owner;

	VoiceDownloadHandler(VoicePlayer creatGroupTopicActivity) {
		owner = creatGroupTopicActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The transfer task comes as a Serializable under the key parcelable in the message
		// bundle.
		TransferTask task = msg.getData() != null ? (TransferTask) msg
				.getData().getSerializable("parcelable") : null;
		if (task != null && !task.finished) {
			Toast.makeText(owner.activity, task.fileName, Toast.LENGTH_SHORT)
					.show();
		} else {
			switch (msg.what) {
			case 3:
				owner.playFile(task.filePath);
				break;
			default:
				break;
			}
			if (owner.activity.listVoices != null){
				// A status of 0 updates nothing; otherwise status is matched against each topic's
				// auto id, so status 12 updates the topic with id 12 and the loop stops at the
				// first match.
				if(task.status != 0){
					for (GroupTopic groupTopic : owner.activity.listVoices) {
						if (groupTopic.getAutoId().intValue() == task.status) {
							groupTopic.setLocalVoicePath(task.filePath);
							// The path is written through the DAO under the activity's enterprise
							// code, not just set on the in-memory topic.
							GroupTopicDao dao = new GroupTopicDao(owner.activity);
							dao.saveOrUpdate(groupTopic,
									owner.activity.enterpriseCode);
							break;
						}
					}
				}
			}
		}
	}
}
