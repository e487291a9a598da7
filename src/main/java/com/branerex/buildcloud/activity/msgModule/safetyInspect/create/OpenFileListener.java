/*
 * Opens a document attachment in ShowFileActivity. It passes the local path, the attachment and
 * folder IDs, the file name and a built download URL.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 打开文档的事件监听器
 */
class OpenFileListener implements View.OnClickListener {

	/** 适配器 */
	final EnclosureAdapter adapter;

	/** 数据项 */
	private final AttachmentItem item;

	
	/**
	 * 构造方法
	 *
	 * @param adapter adapter 适配器
	 * @param item 数据项
	 */
	OpenFileListener(EnclosureAdapter adapter, AttachmentItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * 响应单击事件
	 *
	 * @param v View
	 */
	@Override
    public void onClick(View v) {
        String url = adapter.activity.getString(R.string.http_url_fileDownload);
            // The download URL is the http_url_fileDownload string plus the file ID and the stored
            // enterpriseCode as query parameters. File ID 42 and code E1 give base +
            // "?fileid=42&enterpriseCode=E1".
            String serverUrl = "?fileid=" + item.getFileId()+"&enterpriseCode="+AppPreferences.getString(adapter.activity, "enterpriseCode");
			// A negative request code means no result is delivered back to the activity.
			adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowFileActivity.class)
			.putExtra("localpath", item.getLocalFilePath())
			.putExtra("type", -1)
			.putExtra("id", item.getAttachmentId())
			.putExtra("fileName", item.getFileName())
			.putExtra("folderID", item.getFolderId())
					.putExtra("remotepath", url + serverUrl),
			-1);
	}

}
