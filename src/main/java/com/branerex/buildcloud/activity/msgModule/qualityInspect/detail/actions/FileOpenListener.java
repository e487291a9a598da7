/*
 * Opens an attachment in ShowFileActivity, started from owner.owner with request code 1002, so the
 * result comes back through owner.owner.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class FileOpenListener implements View.OnClickListener {

	final EnclosureAdapter owner;
	private final AttachmentItem attachment;

	FileOpenListener(EnclosureAdapter owner, AttachmentItem attachment) {
		this.owner = owner;
		this.attachment = attachment;
	}

	@Override
	public void onClick(View v) {
		// Both paths go in: the local file path and a remote download URL. For example, fileId F1
		// and enterpriseCode E9 give the http_url_fileDownload string followed by
		// ?fileid=F1&enterpriseCode=E9. The type extra is always -1 here.
		owner.owner.startActivityForResult(
				new Intent(owner.owner.act,
						ShowFileActivity.class)
						.putExtra("localpath",
								attachment.getLocalFilePath())
						.putExtra("type", -1)
						.putExtra("id", attachment.getAttachmentId())
						.putExtra("fileName", attachment.getFileName())
						.putExtra("folderID", attachment.getFolderId())
						.putExtra(
								"remotepath",
								owner.owner.act
										.getString(R.string.http_url_fileDownload)
										+ "?fileid="
										+ attachment.getFileId()
										+ "&enterpriseCode="
										+ AppPreferences
												.getString(owner.owner.act,
														"enterpriseCode")), 1002);
	}

}
