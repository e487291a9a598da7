/*
 * Opens the image picker from the attachment source dialog and closes that dialog. Picked paths
 * come back to the activity under request code 66, where the helper appends each one as an image
 * entry.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectImage.SelectImageActivity;

class AlbumPickListener implements View.OnClickListener {
	private final CreateProjectProgressActivity activity;
	private final AlertDialog dialog;

	AlbumPickListener(CreateProjectProgressActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	@SuppressLint("SdCardPath")
	public void onClick(View v) {
		// "int1" passes how many attachments are already listed, so the picker gets the current
		// count, for example 3 when three entries exist.
		Intent in3 = new Intent(this.activity, SelectImageActivity.class);
		in3.putExtra("int1", this.activity.list.size());
		this.activity.startActivityForResult(in3, 66);
		this.dialog.cancel();
	}
}
