/*
 * Receives messages whose bundle carries a TransferTask under the key parcelable. For a finished
 * task, what == 3 plays the downloaded file. A nonzero status is matched against voice attachment
 * ids, and the matching attachment gets the local path stored and persisted. An unfinished task
 * only shows its file name in a toast.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.model.TransferTask;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;

class PlayerMessageHandler extends Handler {
	final VoicePlayer owner;

	PlayerMessageHandler(VoicePlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		TransferTask transferTask = null;
		// msg就是发送过来的
		if (message.getData() != null) {
			transferTask = (TransferTask) (message.getData()
					.getSerializable("parcelable"));
		}

		if (transferTask == null || transferTask.finished) {
			// Download Success
			switch (message.what) {
			// The same value 3 is passed to FileDownloadTask in VoicePlayer.onClick.
			case 3:
				// 获取下载后的文件路径
				String filePath = transferTask.filePath;
				owner.play(filePath);
				break;
			}

			if (owner.activity.askReportVoices != null
					&& transferTask.status != 0) {
				for (AskReportAttachment attachment : owner.activity.askReportVoices) {
					if (attachment.getId().intValue() == transferTask.status) {
						attachment.setLocalPhonPath(transferTask.filePath);
						AskReportAttachmentDao imageDao = new AskReportAttachmentDao(
								owner.activity);
						imageDao.update(attachment,
								owner.activity.enterpriseCode);
						break;
					}
				}
			}
		} else {
			Toast.makeText(owner.activity, transferTask.fileName,
					Toast.LENGTH_SHORT).show();
		}
	}
}
