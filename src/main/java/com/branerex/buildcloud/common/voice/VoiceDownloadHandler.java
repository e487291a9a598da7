/*
 * Handles download messages for voice attachments. A task that is not finished only toasts its
 * file name. A finished one with message type 3 is played at once.
 */
package com.branerex.buildcloud.common.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.TransferTask;

class VoiceDownloadHandler extends Handler {
	final VoicePlayClickListener owner;
	VoiceDownloadHandler(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task =null;
		if (null!=msg.getData()) {
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		}
		if (task != null && task.finished == false) {
			Toast.makeText(owner.page.getActivity(), task.fileName, Toast.LENGTH_SHORT).show();
			return;
		} else {
			switch (msg.what) { // what是区分具体task类型的
				case 3:
					// 播放音频
					owner.playFile(task.filePath);
					break;
				default:
					break;
			}
			// 更新附件的本地路径
			if (null != owner.page.orderVoices && task.status != 0) {
				for (WorkOrderAttachment fileInfo : owner.page.orderVoices) {
					if (fileInfo.getId()==task.status) {
						fileInfo.setLocalPhonPath(task.filePath);
						new WorkOrderAttachmentDao(owner.page.getActivity()).update(fileInfo, owner.page.enterpriseCode);
						break;
					}
				}
			}
		}
	}
}
