/*
 * Opens a file attachment in ShowFileActivity, passing its local path, attachment ID, name, folder
 * ID and a server download URL.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class FileClickListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem item;

	FileClickListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// A negative request code such as -1 makes Android treat this like startActivity, so no
		// result comes back. The remote path is the http_url_fileDownload string plus fileid and
		// enterpriseCode query parameters; for example, file 42 in enterprise E1 gives that base
		// followed by ?fileid=42&enterpriseCode=E1.
		adapter.activity
		.startActivityForResult(
				new Intent(adapter.activity,
						ShowFileActivity.class)
				.putExtra(
						"localpath",
						item.getLocalFilePath())
				.putExtra(
						"type", -1)
				.putExtra(
						"id",
						item.getAttachmentId())
				.putExtra("fileName",item.getFileName())
				.putExtra("folderID",item.getFolderId())
				.putExtra(
						"remotepath",
						adapter.activity
								.getString(R.string.http_url_fileDownload)
								+ "?fileid="
								+ item.getFileId()
								+ "&enterpriseCode="
								+ AppPreferences
										.getString(
												adapter.activity,
												"enterpriseCode")),
				-1);
	}
}
