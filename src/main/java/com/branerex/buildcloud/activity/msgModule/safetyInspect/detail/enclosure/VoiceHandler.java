/*
 * Receives download progress and results for a voice attachment and finishes the playback
 * VoicePlayer started. An unfinished task only shows its file name in a toast. Otherwise a message
 * with what 3 plays the file, and the voice attachment whose id equals task.status gets the new
 * local path stored in the database and in the matching list item, after which changListView
 * redraws the list.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.TransferTask;

class VoiceHandler extends Handler {

	final VoicePlayer player;

	VoiceHandler(VoicePlayer voicePlayer) {
		player = voicePlayer;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		TransferTask task = null;
		// The task travels in the message bundle under the key "parcelable", although it is read
		// as a Serializable.
		if (message.getData() != null) {
			task = (TransferTask) message.getData().getSerializable(
					"parcelable");
		}
		if (task != null && !task.finished) {
			Toast.makeText(player.fragment.getActivity(), task.fileName,
					Toast.LENGTH_SHORT).show();
		} else {
			switch (message.what) {
			case 3:
				player.play(task.filePath);
				break;
			default:
				break;
			}
			if (player.fragment.orderVoices != null
					&& task.status != 0) {
				for (SafetyInspectAttachment voice : player.fragment.orderVoices) {
					if (voice.getId() == task.status) {
						voice.setLocalPhonPath(task.filePath);
						SafetyInspectAttachmentDao dao = new SafetyInspectAttachmentDao(
								player.fragment.getActivity());
						dao.updateAttachment(voice,
								player.fragment.enterpriseCode);
						for (AttachmentItem dataList : player.fragment.dataList) {
							if (dataList.getAttachmentId() != null
									&& dataList.getAttachmentId() == task.status) {
								dataList.setLocalPhonPath(task.filePath);
								player.fragment.changListView();
								break;
							}
						}
						break;
					}
				}
			}
		}
	}
}
