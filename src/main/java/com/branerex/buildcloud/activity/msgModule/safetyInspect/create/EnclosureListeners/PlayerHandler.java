/*
 * Receives download messages for VoicePlayer. An unfinished task only shows its file name in a
 * toast. A finished one with what equal to 3, the value VoicePlayer passes to FileDownloadTask, is
 * played. Then the attachment whose id equals the task status gets its local path saved to the
 * database.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.TransferTask;

 class PlayerHandler extends Handler {
	final VoicePlayer player;

	PlayerHandler(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask tr = null;
		if (msg.getData() != null)
			tr = (TransferTask) msg.getData().getSerializable("parcelable");

		if (tr != null && !tr.finished)
			Toast.makeText(player.activity, tr.fileName, Toast.LENGTH_SHORT)
					.show();
		else {
			switch (msg.what) {
			case 3: { // 语音下载完毕
				player.play(tr.filePath);
				break;
			}
			default:
				break;
			}

			// A status of 0 skips the lookup, and only the first matching attachment is updated.
			if (player.activity.crmVoices != null && tr.status != 0) {
				for (SafetyInspectAttachment attachment : player.activity.crmVoices) {

					if (attachment.getId().intValue() == tr.status) {

						attachment.setLocalPhonPath(tr.filePath);
						new SafetyInspectAttachmentDao(player.activity).updateAttachment(attachment,
								player.activity.enterpriseCode);
						break;
					}
				}
			}

		}
	}
}
