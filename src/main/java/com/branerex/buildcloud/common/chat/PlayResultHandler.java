/*
 * Handles transfer results for a voice message on the main thread. When a transfer has finished,
 * it plays the file, records the send state in one of three result tables and updates the player's
 * message. An unfinished transfer only shows its file name in a toast. Each message carries a
 * serialized TransferTask under the key "parcelable", and what 3 is the code VoicePlayer passes to
 * the download task.
 */
package com.branerex.buildcloud.common.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.model.TransferTask;

class PlayResultHandler extends Handler {
	final VoicePlayer voicePlayer;

	PlayResultHandler(VoicePlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		TransferTask transferTask = null;
		if (message.getData() != null) {
			transferTask = (TransferTask) message.getData().getSerializable(
					"parcelable");
		}

		if (transferTask != null && !transferTask.finished) {
			Toast.makeText(voicePlayer.chatHost.getActivity(),
					transferTask.fileName, Toast.LENGTH_SHORT).show();
		} else {
			switch (message.what) {
			case 3:
				voicePlayer.play(transferTask.filePath);

				// A progress of 6 routes the update to the work-order table. Otherwise the host's
				// type picks quality inspection (7) or safety inspection (8), and any other type
				// writes nothing.
				if (transferTask.progress == 6) {
					new WorkOrderResultDao(voicePlayer.chatHost.getActivity())
							.updateResultLocalState(Integer.valueOf(transferTask.status),
									voicePlayer.chatHost.userId,
									transferTask.finished ? 1 : 0,
									transferTask.filePath, transferTask.total,
									voicePlayer.chatHost.enterpriseCode);
				} else if (voicePlayer.chatHost.type == 7) {
					new QualityInspectResultDao(
							voicePlayer.chatHost.getActivity())
							.updateSendStatus(Integer.valueOf(transferTask.status),
									voicePlayer.chatHost.userId,
									transferTask.finished ? 1 : 0,
									transferTask.filePath, transferTask.total,
									voicePlayer.chatHost.enterpriseCode);
				} else if (voicePlayer.chatHost.type == 8) {
					new SafetyInspectResultDao(
							voicePlayer.chatHost.getActivity())
							.updateResultSendStatus(Integer
									.valueOf(transferTask.status),
									voicePlayer.chatHost.userId,
									transferTask.finished ? 1 : 0,
									transferTask.filePath, transferTask.total,
									voicePlayer.chatHost.enterpriseCode);
				}
				break;
			default:
				break;
			}

			// A status of 0 skips this update. The loop only looks for a record whose id matches
			// this player's message, then writes to the player's own message object rather than to
			// the list entry.
			if (voicePlayer.chatHost.dataList != null
					&& transferTask.status != 0) {
				for (MessageRecord vMsg : voicePlayer.chatHost.dataList) {
					if (voicePlayer.message.recordId == vMsg.recordId) {
						voicePlayer.message.localPhonPath = transferTask.filePath;
						voicePlayer.message.sendSuccess = transferTask.finished ? 1
								: 0;
						break;
					}
				}
			}
		}
	}
}
