/*
 * Opens the file viewer for a chat file message with request code 998, so the outcome comes back
 * to the chat activity's onActivityResult.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.ShowZhFileActivity;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

class FileClickListener2 implements android.view.View.OnClickListener {

	final ChatMessageAdapter adapter;
	private final Message message;

	FileClickListener2(ChatMessageAdapter adapter,Message message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}


	public void onClick(View view) {

		// The extras fix type at -1 and folderID at "chat", and the remote path is the bcfHttpUrl
		// preference, then a "/", then the message's server file path, with no further encoding.
		adapter.activity.startActivityForResult(new Intent(adapter.activity,
				ShowZhFileActivity.class)
				// 本地路径
				.putExtra("localpath", message.getLocalFilePath())
				.putExtra("type", -1)
				// 消息ID
				.putExtra("id", message.getId())
				// 服务器文件名为空时使用本地文件名
				.putExtra("fileName", FileUtils.getFileName(message.getServerFilePath()).equals("") ? FileUtils.getFileName(message.getLocalFilePath()) : FileUtils.getFileName(message.getServerFilePath()))
				.putExtra("folderID", "chat")
				// 文件服务器路径
				.putExtra("remotepath", AppPreferences.getString(adapter.activity, "bcfHttpUrl")+"/"+ message.getServerFilePath()),
				998);
		}
}
