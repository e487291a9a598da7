/*
 * Click handler for a file attachment row. It opens ShowFileActivity with the attachment's local
 * path, id, file name, folder id, type -1 and a download URL.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class OpenFileListener implements View.OnClickListener {
	private final AttachmentItem item;
	final EnclosureAdapter host;

	OpenFileListener(EnclosureAdapter host, AttachmentItem item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The remote path is the http_url_fileDownload string resource plus the fileid and
		// enterpriseCode query parameters, with enterpriseCode read from app preferences. Request
		// code -1 is negative, so no result is delivered back to the activity.
		host.activity.startActivityForResult(
				new Intent(host.activity, ShowFileActivity.class).putExtra(
						"localpath", item.getLocalFilePath()).putExtra("type",
						-1).putExtra("id", item.getAttachmentId()).putExtra(
						"fileName", item.getFileName()).putExtra("folderID",
						item.getFolderId()).putExtra(
						"remotepath",
						host.activity.getString(R.string.http_url_fileDownload)
								+ "?fileid=" + item.getFileId()
								+ "&enterpriseCode="
								+ AppPreferences.getString(host.activity,
										"enterpriseCode")), -1);
	}
}
