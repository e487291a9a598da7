/*
 * Opens an attachment for viewing. On click it starts ShowFileActivity for result with request
 * code 1002. It passes the local path, type -1, the attachment id, the file name and the folder
 * id. It also passes a remote URL built from the download address, the file id and the stored
 * enterprise code.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class FileOpenListener implements View.OnClickListener {

    private final AttachmentItem attachment;
    final AttachmentListAdapter owner;

    FileOpenListener(AttachmentListAdapter owner,
                     AttachmentItem attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {

		// Starting from the fragment rather than the activity routes the 1002 result to the
		// fragment's onActivityResult.
		owner.host.startActivityForResult(
				new Intent(owner.host.act, ShowFileActivity.class)
						.putExtra("localpath", attachment.getLocalFilePath())
						.putExtra("type", -1)
						.putExtra("id", attachment.getAttachmentId())
						.putExtra("fileName", attachment.getFileName())
						.putExtra("folderID", attachment.getFolderId())
						.putExtra(
								"remotepath",
								owner.host.act.getString(R.string.http_url_fileDownload)
                                        + "?fileid=" + attachment.getFileId() +
										"&enterpriseCode=" + AppPreferences.getString(owner.host.act, "enterpriseCode")),
				1002);
    }
}
