/*
 * Click handler that opens a file attachment in ShowFileActivity. It passes the item's local path,
 * attachment id, file name and folder id, plus a remote path built as the configured download
 * address + "?fileid=" + the item's file id + "&enterpriseCode=" + the saved enterprise code.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class FileOpenListener implements View.OnClickListener {
	final EnclosureAdapter adapter;
	private final AttachmentItem item;
	FileOpenListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	/**
	 * With a negative request code, startActivityForResult delivers no result back, so this acts
	 * like a plain start.
	 */
	@Override
	public void onClick(View v) {
    	// 文件
    	adapter.activity.startActivityForResult(
		new Intent(adapter.activity, ShowFileActivity.class)
		.putExtra("localpath", item.getLocalFilePath())
		.putExtra("type", -1)
		.putExtra("id", item.getAttachmentId())
		.putExtra("fileName", item.getFileName())
		.putExtra("folderID", item.getFolderId())
		.putExtra("remotepath", 
				new StringBuilder(String.valueOf(adapter.activity.getString(R.string.http_url_fileDownload)))
				.append("?fileid=").append(item.getFileId())
				.append("&enterpriseCode=")
				.append(AppPreferences.getString(adapter.activity, 
						"enterpriseCode"))
				.toString())
		, -1);
	}
}
