/*
 * Starts the system camera so that it writes its photo into a new file under the image directory.
 * The activity keeps that file in cameraFile, and the result for request code 67 is read from the
 * file rather than from the returned intent. With no external storage mounted, only a toast is
 * shown and the dialog stays open.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

class CameraPickListener implements View.OnClickListener {
	private final CreateProjectProgressActivity activity;
	private final AlertDialog dialog;

	CameraPickListener(CreateProjectProgressActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	@SuppressLint("SdCardPath")
	public void onClick(View v) {
		if (!PinyinUtils.isExternalStorageMounted())
			Toast.makeText(this.activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
		else {
			// The name comes from the current time in milliseconds, so repeated shots get distinct
			// files, for example "1700000000000.jpg".
			this.activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
			this.activity.cameraFile.getParentFile().mkdirs();
			// EXTRA_OUTPUT tells the camera to save the full image to this file URI. The result
			// handler for 67 then checks the file's length instead of reading the result intent.
			this.activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.activity.cameraFile)), 67);
			this.dialog.cancel();
		}
	}
}
