/*
 * Handles results posted by the download task that VoicePlayer starts, reading a TransferTask from
 * the message bundle under the key "parcelable". For a finished task with what 3, it plays the
 * downloaded file. Then, for a nonzero status, the first attachment in the activity's voice list
 * whose id equals that status gets the local path and is saved through the DAO. An unfinished task
 * only shows its file name in a toast.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.TransferTask;

class PlayHandler extends Handler {
	final VoicePlayer owner;

	PlayHandler(VoicePlayer voicePlayer) {
		owner = voicePlayer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task = null;
		if (msg.getData() != null) {
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		}
		if (task == null || task.finished) {
			switch (msg.what) {
			case 3:
				owner.play(task.filePath);
				break;
			}
			if (owner.activity.crmVoices != null && task.status != 0) {
				for (WorkOrderAttachment voice : owner.activity.crmVoices) {
					if (voice.getId().intValue() == task.status) {
						voice.setLocalPhonPath(task.filePath);
						new WorkOrderAttachmentDao(owner.activity).update(voice, owner.activity.enterpriseCode);
						break;
					}
				}
			}
		} else {
			Toast.makeText(owner.activity, task.fileName, Toast.LENGTH_SHORT).show();
		}
	}
}
