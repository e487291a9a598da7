/*
 * Opens an attachment in ShowFileActivity. It passes the local path, the id, the file name and the
 * folder id, plus a download URL built from a string resource, the file id and the stored
 * enterprise code. The activity is started for a result.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class ShowAttachmentListener implements android.view.View.OnClickListener {

    final AttachmentAdapter parent;
    private final AttachmentItem attachment;

    ShowAttachmentListener(AttachmentAdapter adapter, AttachmentItem attachment) {
        this.parent = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.parent.fragment.act, ShowFileActivity.class);
        // 传递参数
        intent.putExtra("localpath", this.attachment.getLocalFilePath());
        // The type extra is always -1 for these attachments.
        intent.putExtra("type", -1);
        intent.putExtra("id", this.attachment.getAttachmentId());
        intent.putExtra("fileName", this.attachment.getFileName());
        intent.putExtra("folderID", this.attachment.getFolderId());
        // The query is built by string joining, for example base?fileid=F&enterpriseCode=E.
        // Nothing is escaped.
        intent.putExtra("remotepath", this.parent.fragment.act.getString(R.string.http_url_fileDownload)+"?fileid="+this.attachment.getFileId()+"&enterpriseCode="+AppPreferences.getString(this.parent.fragment.act, "enterpriseCode"));
        // The result comes back to this fragment's onActivityResult with request code 1002.
        parent.fragment.startActivityForResult(intent, 1002);
    }
}
