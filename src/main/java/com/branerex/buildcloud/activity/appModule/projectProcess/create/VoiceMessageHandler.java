/*
 * Receives download messages for a voice clip on the thread where the handler was created; each
 * message may carry a TransferTask under the parcelable key.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.model.TransferTask;

class VoiceMessageHandler extends Handler {

	final VoicePlayer voicePlayer;

	VoiceMessageHandler(VoicePlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		TransferTask task = null;
		if (msg.getData() != null) {
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		}

		// An unfinished task only shows its file name as a toast; otherwise what 3, the code
		// VoicePlayer hands to FileDownloadTask, plays the file at task.filePath.
		if (task != null && !task.finished) {
			Toast.makeText(voicePlayer.activity, task.fileName,
					Toast.LENGTH_SHORT).show();
		} else {
			switch (msg.what) {
			case 3:
				voicePlayer.playVoice(task.filePath);
				break;
			default:
				break;
			}
		}
	}
}
