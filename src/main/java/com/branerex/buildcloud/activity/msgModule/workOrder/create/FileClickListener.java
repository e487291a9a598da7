/*
 * Opens ShowFileActivity for a file attachment, passing its local path, id, file name, folder id
 * and type -1, along with a download URL built from the http_url_fileDownload string, the file id
 * and the stored enterprise code.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class FileClickListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem attachment;

	FileClickListener(EnclosureAdapter adapter, AttachmentItem attachment) {
		this.adapter = adapter;
		this.attachment = attachment;
	}

	@Override
	public void onClick(View v) {
		// Request code -1 is negative, so Android returns no result to onActivityResult; e.g.
		// fileId 42 yields the download string followed by ?fileid=42&enterpriseCode= and the
		// stored code.
		adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowFileActivity.class)
				.putExtra("localpath", attachment.getLocalFilePath()).putExtra("type", -1)
				.putExtra("id", attachment.getAttachmentId()).putExtra("fileName", attachment.getFileName())
				.putExtra("folderID", attachment.getFolderId())
				
				.putExtra("remotepath", adapter.activity.getString(R.string.http_url_fileDownload) + "?"
				+ "fileid=" + attachment.getFileId() + "&"
				+ "enterpriseCode=" + AppPreferences.getString(adapter.activity, "enterpriseCode")),
				-1);

	}
}
