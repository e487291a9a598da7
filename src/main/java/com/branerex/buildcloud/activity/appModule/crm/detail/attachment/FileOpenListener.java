/*
 * Opens a file attachment in the app's file viewer when its icon is tapped. It passes both where a
 * local copy may be and how to fetch the file from the server.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * Opens the file viewer with local path, type -1, the file row's autoId, file name, folder id and a
 * download address.
 */
class FileOpenListener implements View.OnClickListener {
    final EnclosureAdapter adapter;
    private final AttachmentItem file;

    FileOpenListener(EnclosureAdapter adapter, AttachmentItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // Started from the fragment, so request code 1002 comes back to the fragment's
        // onActivityResult rather than the activity's. The remote path is the download resource
        // followed by the file id and enterprise code as query values; e.g. file id F1 and code E1
        // give the download address then ?fileid=F1&enterpriseCode=E1.
        adapter.fragment.startActivityForResult(
                new Intent(adapter.fragment.act, ShowFileActivity.class)
                        .putExtra("localpath", file.getLocalFilePath())
                        .putExtra("type", -1).putExtra("id", file.getAutoId())
                        .putExtra("fileName", file.getFileName())
                        .putExtra("folderID", file.getFolderId())
                        .putExtra(
                                "remotepath",
                                adapter.fragment.act.getString(R.string.http_url_fileDownload)
                                        + "?fileid="
                                        + file.getFileId()
                                        + "&enterpriseCode="
                                        + AppPreferences.getString(adapter.fragment.act, "enterpriseCode")), 1002);
    }
}
