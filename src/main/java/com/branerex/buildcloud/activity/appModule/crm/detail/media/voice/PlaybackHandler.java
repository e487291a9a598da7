/*
 * Receives download messages for VoicePlayer and reads a TransferTask from the "parcelable" bundle
 * key. A task that is not finished produces a toast of its file name. Otherwise message code 3
 * plays the downloaded file, and a nonzero task status is matched against the host's voice
 * attachment ids to store and persist the local path through AttachmentDao.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.model.TransferTask;

class PlaybackHandler extends Handler {
	final VoicePlayer player;



	PlaybackHandler(VoicePlayer player) {
		// The no-argument Handler constructor binds to the looper of the thread that constructs
		// it.
		super();
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		TransferTask task = null;

		if (msg.getData() != null)
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		

		if ((task != null && !task.finished)) {
			Toast.makeText(player.host.getActivity(), task.fileName, Toast.LENGTH_SHORT).show();
		} else {
			switch (msg.what) {
			case 3:
				player.play(task.filePath);
				break;

			default:
				break;
			}
			if(player.host.crmVoices!=null&&task.status!=0){

				// 下载附件之后，更新下载地址
				for(CrmAttachment attachment : player.host.crmVoices)
				{
					if(attachment.getId().intValue() == task.status)
					{
						attachment.setLocalPhonPath(task.filePath);
						new AttachmentDao(player.host.getActivity()).update(attachment, player.host.enterpriseCode);
						break;
					}
				}
				
			}
		}
	} 

}
