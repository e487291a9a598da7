/*
 * Handles a tap on an image cell, reading the adapter's editMode when the tap happens rather than
 * when the cell was drawn.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.util.ConfirmDialog;

class ImageItemClickListener implements View.OnClickListener {

	final AttachmentGridAdapter adapter;
	private final String[] fileInfo;

	ImageItemClickListener(AttachmentGridAdapter adapter, String[] fileInfo) {
		this.adapter = adapter;
		this.fileInfo = fileInfo;
	}

	@Override
	public void onClick(View v) {
		// In edit mode the tap opens a delete confirmation bound to this item's array.
		if (adapter.editMode) {
			new ConfirmDialog(adapter.activity, adapter.activity
					.getString(R.string.tip), adapter.activity
					.getString(R.string.text_confirmDelete), adapter.activity
					.getString(R.string.btn_back), adapter.activity
					.getString(R.string.btn_confirm),
					new ConfirmDeleteImageListener(this, fileInfo)).show();
		} else {
			adapter.activity.startActivity(new Intent(adapter.activity,
					ShowBigImageActivity.class).putExtra("localpath", "file://"
					+ fileInfo[1]));
		}
	}
}
