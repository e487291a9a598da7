/*
 * Receives the result of a voice download for a VoicePlayer. An unfinished task only shows its
 * file name. Message code 3 plays the file. A nonzero status is matched against attachment ids so
 * the local path can be saved.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.TransferTask;

import java.util.Iterator;

class PlaybackResultHandler extends Handler {
	final VoicePlayer player;

	PlaybackResultHandler(VoicePlayer voicePlayer) {
		player = voicePlayer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task = null;
		if (msg.getData() != null)
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		if (task != null && !task.finished) {
			Toast.makeText(player.activity, task.fileName, Toast.LENGTH_SHORT).show();
		} else {
			switch (msg.what) {
			case 3:// 播放
				player.play(task.filePath);
				break;
			default:
				break;
			}
			// task.status is compared with attachment ids: for status 42, the attachment with id
			// 42 gets the file path and is written back, and the loop stops at the first match.
			if (player.activity.crmVoices != null && task.status != 0) {
				Iterator<QualityInspectAttachment> ittr = player.activity.crmVoices.iterator();
				while (ittr.hasNext()) {
					QualityInspectAttachment attachment = ittr.next();
					if (attachment.getId().intValue() == task.status) {
						attachment.setLocalPhonPath(task.filePath);
						QualityInspectAttachmentDao dao = new QualityInspectAttachmentDao(player.activity);
						dao.updateAttachment(attachment, player.activity.enterpriseCode);
						break;
					}
				}
			}
		}
	}
}
