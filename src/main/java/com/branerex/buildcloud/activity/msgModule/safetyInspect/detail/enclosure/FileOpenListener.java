/*
 * Opens the tapped enclosure file in ShowFileActivity with its local path, name, folder id,
 * autoId, type -1 and a remote download URL; the result returns to the fragment under request code
 * 1002.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class FileOpenListener implements View.OnClickListener {
    final EnclosureAdapter parent;
    private final AttachmentItem attachment;

    FileOpenListener(final EnclosureAdapter parent, final AttachmentItem attachment) {
        this.parent = parent;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        // The remote path is the http_url_fileDownload resource plus a query, e.g. file id f1 with
        // enterprise code E9 adds "?fileid=f1&enterpriseCode=E9".
        parent.fragment.startActivityForResult(new Intent(parent.fragment.act, ShowFileActivity.class).putExtra("localpath", attachment.getLocalFilePath()).putExtra("type", -1).putExtra("id", attachment.getAutoId()).putExtra("fileName", attachment.getFileName()).putExtra("folderID", attachment.getFolderId()).putExtra("remotepath", parent.fragment.act.getString(R.string.http_url_fileDownload) + "?fileid=" + attachment.getFileId() + "&enterpriseCode=" + AppPreferences.getString(parent.fragment.act, "enterpriseCode")), 1002);
    }
}
