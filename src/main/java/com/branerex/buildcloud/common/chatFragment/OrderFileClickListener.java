/*
 * Opens ShowZhFileActivity for a file tapped in an order chat, with the folder ID "orderChat". The
 * fragment starts it for a result under request code 998.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.ShowZhFileActivity;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

class OrderFileClickListener implements View.OnClickListener { // 点击文件

	private final DiscussItem message;

	OrderFileClickListener(final MessageAdapter adapter, final DiscussItem message) {
		this.message = message;
		this.adapter = adapter;
	}

	final MessageAdapter adapter;

	@Override
	public void onClick(View v) {
		// The file name comes from the remote filePath, or from localFilePath when that name is
		// empty. The remote path joins the "bcfHttpUrl" preference, a slash and filePath.
		adapter.fragment.startActivityForResult(
				new Intent(adapter.fragment.act, ShowZhFileActivity.class).putExtra("localpath",
						message.localFilePath).putExtra("type", -1).putExtra("id", message.discussId)
						.putExtra("fileName", FileUtils.getFileName(message.filePath).equals("") ? FileUtils.getFileName(message.localFilePath) : FileUtils.getFileName(message.filePath)).putExtra("folderID",
								"orderChat")
						.putExtra("remotepath",
								AppPreferences.getString(adapter.fragment.act, "bcfHttpUrl") + "/"
										+ message.filePath), 998);
	}
}
