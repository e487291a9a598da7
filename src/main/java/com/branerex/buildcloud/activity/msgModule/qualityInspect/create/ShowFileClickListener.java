/*
 * Opens ShowFileActivity for a file attachment. It passes the local path, attachment id, file name
 * and folder id, plus a download URL built from the http_url_fileDownload string, the item's
 * fileId and the stored enterpriseCode.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

class ShowFileClickListener implements View.OnClickListener {
	final QualityInspectAdapter adapter;
	private final AttachmentItem item;
	
	ShowFileClickListener(QualityInspectAdapter adapter,AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// The request code is -1, which Android treats as a plain start with no result returned;
		// the type extra is fixed at -1, as in ShowVideoClickListener.
		adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowFileActivity.class)
		.putExtra("localpath", item.getLocalFilePath()) //local file path
		.putExtra("type", -1).putExtra("id", item.getAttachmentId())
		.putExtra("fileName", item.getFileName())
		.putExtra("folderID", item.getFolderId())
		.putExtra("remotepath", adapter.activity.getString(R.string.http_url_fileDownload) + "?fileid=" + item.getFileId()+ "&enterpriseCode=" + AppPreferences.getString(adapter.activity, "enterpriseCode")),-1);
		
	}
}
