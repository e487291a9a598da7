/*
 * Opens ShowZhFileActivity when a file in a chat is tapped, with the folder ID "crmChat". It
 * launches through the fragment with request code 998, so the fragment gets the result.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.ShowZhFileActivity;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

class ChatFileClickListener implements View.OnClickListener { // 点击文件

	private final DiscussItem message;

	ChatFileClickListener(final MessageAdapter adapter, final DiscussItem message) {
		this.message = message;
		this.adapter = adapter;
	}

	final MessageAdapter adapter;

	@Override
	public void onClick(View v) {
		// The name shown comes from the remote filePath; if that gives an empty name, it comes
		// from localFilePath instead. The remote URL is the stored "bcfHttpUrl" preference, then a
		// slash, then filePath.
		adapter.fragment.startActivityForResult(
				new Intent(adapter.fragment.act, ShowZhFileActivity.class).putExtra("localpath",
						message.localFilePath).putExtra("type", -1).putExtra("id", message.discussId)
						.putExtra("fileName", FileUtils.getFileName(message.filePath).equals("") ? FileUtils.getFileName(message.localFilePath) : FileUtils.getFileName(message.filePath))
						.putExtra("folderID", "crmChat")
						.putExtra("remotepath",
								AppPreferences.getString(adapter.fragment.act, "bcfHttpUrl") + "/"
										+ message.filePath), 998);
	}
}
