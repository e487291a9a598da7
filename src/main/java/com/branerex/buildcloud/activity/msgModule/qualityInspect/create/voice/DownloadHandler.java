/*
 * Handles the message a file download posts back to the UI thread. It reads the transfer task from
 * the message bundle and shows the file name while the task is unfinished. It plays the file when
 * the message code is 3, then stores the local path on the matching voice attachment and persists
 * it.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.TransferTask;

class DownloadHandler extends Handler {
		final VoicePlayer player;

		DownloadHandler(VoicePlayer player) {
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 下载文件
			TransferTask task = null;
			if (msg.getData() != null)
				task = (TransferTask) msg.getData().getSerializable("parcelable");
			if (task != null && !task.finished) {
				Toast.makeText(player.activity, task.fileName, Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			case 3:
				player.play(task.filePath);
				break;
			default:
				break;
			}
			QualityInspectAttachmentDao attachmentDao;
			// The task's status is compared with attachment ids; a status of zero skips the
			// update.
			if (player.activity.crmVoices != null && task.status != 0) {
				for (QualityInspectAttachment att : player.activity.crmVoices) {

					if (att.getId().intValue() == task.status) {
						att.setLocalPhonPath(task.filePath);
						attachmentDao = new QualityInspectAttachmentDao(player.activity);
						attachmentDao.updateAttachment(att, player.activity.enterpriseCode);
						break;
					}
				}
			}
		}
	}
