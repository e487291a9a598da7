/*
 * Opens the file viewer screen for one attachment when its row is clicked. It passes the local
 * path, the attachment id, the file name and the folder id, along with a remote download path
 * built from a URL string resource.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class FilePreviewListener implements View.OnClickListener{
	private final AttachmentItem item;
	final EnclosureAdapter adapter;
	FilePreviewListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;		
	}
	@Override
	public void onClick(View v) {
		// The remote path is the download URL followed by the file id and the stored enterprise
		// code as query parameters, for example fileid 12 gives "?fileid=12&enterpriseCode=" plus
		// the code. Type and request code are -1, and a negative request code means no result is
		// delivered back.
		adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowFileActivity.class)
		.putExtra("localpath", item.getLocalFilePath()).putExtra("type", -1)
		.putExtra("id", item.getAttachmentId()).putExtra("fileName", item.getFileName())
		.putExtra("folderID", item.getFolderId()).putExtra(
				"remotepath",
				adapter.activity.getString(R.string.http_url_fileDownload)
						+ "?fileid=" + item.getFileId()
						+ "&enterpriseCode="
						+ AppPreferences.getString(adapter.activity, "enterpriseCode")),
				-1);
	}

	
}
