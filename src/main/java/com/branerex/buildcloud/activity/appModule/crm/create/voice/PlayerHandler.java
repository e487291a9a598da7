/*
 * Handles download messages for a voice player. A finished task with what 3 is played at once. Its
 * local path is then saved on the CRM attachment whose id matches. An unfinished task shows its
 * file name as a toast.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.model.TransferTask;

class PlayerHandler extends Handler {
	final VoicePlayer player;

	PlayerHandler(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task = null;
		if (msg.getData() != null)
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		// Messages with no TransferTask under the "parcelable" key are ignored.
		if (task == null)
			return;
		if (task.finished) {
			switch (msg.what) {
			// 3 is the same value VoicePlayer.onClick hands to FileDownloadTask.
			case 3:
				this.player.playFile(task.filePath);
			}
			// 修改数据库路径
			if (this.player.activity.crmVoices != null
					&& task.status!=0){
				for (CrmAttachment entity : this.player.activity.crmVoices) {
					// task.status is matched against attachment ids, and a status of 0 skips the
					// update; only the first matching attachment is written to the database.
					if (entity.getId().intValue() == task.status) {
						entity.setLocalPhonPath(task.filePath);
						new AttachmentDao(this.player.activity).update(entity,
								this.player.activity.enterpriseCode);
						break;
					}
				}
			}

		} else {
			Toast.makeText(this.player.activity, task.fileName, Toast.LENGTH_SHORT).show();

		}
	}
}
