/*
 * Receives transfer messages for voice attachments. It plays the file when the message's what is
 * 3, and records the downloaded file path on the matching attachment, both in the database and in
 * the fragment's list.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.TransferTask;

class VoiceMessageHandler extends Handler {

	final VoicePlayer player;

	VoiceMessageHandler(VoicePlayer vp) {
		player = vp;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task = null;
		if (msg.getData() != null) {
			// The TransferTask is read from the bundle key "parcelable"; a message without data
			// leaves task null.
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		}
		// An unfinished transfer only shows its file name in a toast, then handling stops.
		if (task != null && !task.finished) {
			Toast.makeText(player.host.getActivity(), task.fileName,
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch (msg.what) {

		case 3:
			player.play(task.filePath);
			break;
		}
		// A nonzero status is matched against voice attachment ids. The first match gets its local
		// path set and saved, and the matching list item is updated and the list refreshed, which
		// ends handling.
		if( player.host.orderVoices != null && task.status != 0  ){
			for (QualityInspectAttachment va : player.host.orderVoices) {
				if (va.getId().intValue() == task.status) {
					va.setLocalPhonPath(task.filePath);
					new QualityInspectAttachmentDao(player.host.getActivity()).updateAttachment(va, player.host.enterpriseCode);
					for (AttachmentItem vai : player.host.dataList) {
						if (vai.getAttachmentId() != null && vai.getAttachmentId().intValue() == task.status) {
							vai.setLocalPhonPath(task.filePath);
							player.host.changListView();
							return;
						}
					}
					break;
				}
			}
		}
	}
}
