/*
 * Handles download results for a VoicePlayer, reading a TransferTask from the message's
 * "parcelable" extra. Once the task is finished, message code 3 plays the file through the owner.
 * A nonzero status also stores the file path on the matching attachment and persists it. A task
 * that is not finished only shows its file name in a toast.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAttachmentDao;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.model.TransferTask;

class DownloadHandler extends Handler {

	final VoicePlayer owner;

	DownloadHandler(VoicePlayer voiceplayer) {
		super();
		owner = voiceplayer;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		TransferTask transfertask = null;
		if (message.getData() != null) {
			transfertask = (TransferTask) message.getData().getSerializable("parcelable");
		}
		// Play and save run only in this branch, after finished is set; progress updates land in
		// the else branch.
		if (transfertask == null || transfertask.finished) {
			switch (message.what) {
			case 3:
				owner.play(transfertask.filePath);
				break;
			}
			// The status is compared with each attachment's auto id. The first match gets the
			// local path, is saved under the activity's enterprise code, and ends the loop.
			if (owner.activity.vo!=null && transfertask.status != 0) {
				if (owner.activity.vo.attachments != null && owner.activity.vo.attachments.size() > 0) {
					for (ProjectProgressAttachment a : owner.activity.vo.attachments) {
						if (a.getAutoId().intValue() == transfertask.status) {
							a.setLocalPhonPath(transfertask.filePath);
							ProjectProgressAttachmentDao ppaDao = new ProjectProgressAttachmentDao(owner.activity);
							ppaDao.saveWithEnterprise(a, owner.activity.enterpriseCode);
							break;
						}
					}
				}
			}
		} else {
			Toast.makeText(owner.activity, transfertask.fileName, Toast.LENGTH_SHORT).show();
		}

	}
}
