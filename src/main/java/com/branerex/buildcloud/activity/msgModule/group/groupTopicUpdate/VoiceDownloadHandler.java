/*
 * Handles voice download messages, each carrying a TransferTask in its data under the key
 * parcelable. A finished task whose message code is 3 is played through the owner. Then, if the
 * task's status matches a voice topic's autoId, that topic gets the downloaded local path and is
 * saved through GroupTopicDao. An unfinished task only shows its file name in a toast.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.model.TransferTask;

class VoiceDownloadHandler extends Handler {
	VoicePlayClickListener owner;
	VoiceDownloadHandler( VoicePlayClickListener owner) {
		this.owner = owner;
	}
	
	public void handleMessage(Message message) {
		super.handleMessage(message);
		TransferTask task = null;
		if(message.getData() !=null){
			task = (TransferTask) message.getData().getSerializable("parcelable");
		}
		if ((task == null) || (task.finished == true)) {
			switch (message.what) {
			case 3:
				this.owner.playFile(task.filePath);
				break;
			}
			if(owner.activity.listVoices != null&& task.status !=0){
				for (GroupTopic topic : owner.activity.listVoices) {
					// Only the first matching topic is updated and saved; the loop stops there.
					if(topic.getAutoId()==task.status){
						topic.setLocalVoicePath(task.filePath);
						GroupTopicDao dao = new GroupTopicDao(owner.activity);
						dao.saveOrUpdate(topic,owner.activity.enterpriseCode);
						break;
					}
				}
			}
		} else {
			Toast.makeText(owner.activity, task.fileName,Toast.LENGTH_SHORT).show();
		}
	}
}
