/*
 * Starts the three pickers the upload screen uses. Each one is tagged with the request code that
 * UploadFileResultHandler switches on: 11 for camera, 12 for gallery and 13 for the in-app file
 * explorer. The camera path also stores its target file on the activity, where the handler reads
 * it back.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class UploadLauncher {

	/** 调用拍照上传文件 */
	public static void openCamera(UploadFileActivity activity) {
		if (PinyinUtils.isExternalStorageMounted()) {
			// A millisecond timestamp names each photo, so every capture gets a new file.
			activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
			// Creates imageDir if needed, since the camera app writes straight to this path.
			activity.cameraFile.getParentFile().mkdirs();
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)), 11);
		} else {
			Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
		}
	}

	/** 调用手机图库上传文件 */
	public static void openGallery(UploadFileActivity activity) {
		try {
			Intent intent;
			// Below API 19 a generic image content chooser is used; from 19 on, the picker works
			// over external image media.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent, 12);
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
		}
	}

	/** 调用文件浏览器上传文件 */
	public static void openFileExplorer(UploadFileActivity activity) {
		activity.startActivityForResult(new Intent(activity, FileExplorerTabActivity.class), 13);
	}
}
