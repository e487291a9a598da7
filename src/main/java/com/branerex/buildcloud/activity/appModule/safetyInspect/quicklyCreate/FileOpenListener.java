/*
 * Click handler that opens an attachment file in ShowFileActivity, passing its local path, id,
 * name, folder and a download URL built from the file id and the stored enterprise code.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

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

    @Override
    public void onClick(View v) {
        // Example: fileId 42 and enterprise code E1 give the download URL plus
        // ?fileid=42&enterpriseCode=E1; the request code -1 is negative, so no result comes back
        // to the activity.
        adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowFileActivity.class).putExtra(
                "localpath", item.getLocalFilePath()).putExtra("type", -1).
                putExtra("id", item.getAttachmentId()).
                putExtra("fileName", item.getFileName()).putExtra("folderID", item.getFolderId()).putExtra(
                "remotepath",
                adapter.activity.getString(R.string.http_url_fileDownload)
                        + "?fileid=" + item.getFileId() +
                        "&enterpriseCode=" + AppPreferences.getString(adapter.activity, "enterpriseCode")), -1);
    }
}
