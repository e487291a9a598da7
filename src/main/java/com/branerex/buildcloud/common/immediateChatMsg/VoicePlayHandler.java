/*
 * Handles transfer results for VoicePlayer2, where each message may carry a TransferTask under the
 * "parcelable" key. When the task is absent or finished and what is 3, it plays the file at the
 * task's path and records the path and send flag in the store chosen by the task's progress field;
 * what values of 1, 2, 4 and any others do nothing in the switch. After the switch, the matching
 * message in the chat's dataList is updated in place with the same path and flag. An unfinished
 * task only shows a toast.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.model.TransferTask;

/**
 * 服务返回后，处理自己的逻辑
 */
class VoicePlayHandler extends Handler {
	final VoicePlayer2 player;

	VoicePlayHandler(VoicePlayer2 player) {
		super();
		this.player = player;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		TransferTask transferTask = null;
		if (message.getData() != null)
			transferTask = (TransferTask) message.getData().getSerializable(
					"parcelable");
		if (transferTask == null || transferTask.finished) {
			switch (message.what) {
			default:
			case 4:
				break;
			case 1:
			case 2:
				 break;
			case 3:
				player.play(transferTask.filePath);
				// 企业公告消息：保存本地路径和发送状态到数据库
				if (transferTask.progress == 0) {
					EnterpriseBoardStore ebStore = new EnterpriseBoardStore(
							player.chat);
					// A task can only reach this branch if it is finished, so the send flag stored
					// is 1.
					ebStore.updateLocalSendStatus(
							Integer.valueOf(transferTask.status).intValue(),
							transferTask.finished == true ? 1 : 0,
							transferTask.filePath, transferTask.total);
				}
				// 群聊消息：保存本地路径和发送状态到数据库
				else if (transferTask.progress == 2) {
					GroupMessageDao gmStore = new GroupMessageDao(this.player.chat);
					gmStore.updateLocalSendState(
							Integer.valueOf(transferTask.status).intValue(),
							transferTask.finished == true ? 1 : 0,
							transferTask.filePath, transferTask.total);
				}
				// 单聊消息：保存本地路径和发送状态到数据库
				else if (transferTask.progress == 1) {
					MessageStore store = new MessageStore(this.player.chat);
					store.updateLocalPath(
							Integer.valueOf(transferTask.status).intValue(),
							transferTask.finished == true ? 1 : 0,
							transferTask.filePath, transferTask.total);
				}
				break;
			}
			// 更新聊天列表中对应消息的本地路径和发送状态
			if (this.player.chat.dataList != null
					&& transferTask.status != 0) {
				for (com.branerex.buildcloud.entity.Message msg : this.player.chat.dataList) {
					if (msg.getId().equals(transferTask.status)) {
						msg.setLocalVoicePath(transferTask.filePath);
						msg.setSendSuccess(transferTask.finished == true ? 1
								: 0);
						return;
					}
				}
			}

		} else {
			// An unfinished task shows its fileName, using the chat as the toast context, and
			// writes nothing.
			Toast.makeText(player.chat, transferTask.fileName, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
