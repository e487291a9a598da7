/*
 * Starts the three sources that add attachments. The camera uses request code 11 and the gallery
 * uses 12, and both are started on QualityInspectDetailActivity. The file explorer uses 13 and is
 * started on the AttachmentFragment, so its result goes to the fragment. These codes must match
 * the cases in AttachmentResultHandler.handleActivityResult, which also reads the cameraFile field
 * set here.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * 附件启动器
 */
public class AttachmentLauncher {

	/**
	 * 启动相机
	 */
	public static void openCamera(QualityInspectDetailActivity activity) {
		if (!PinyinUtils.isExternalStorageMounted()) {
			Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
		} else {
			// The photo is named by the current time in milliseconds plus .jpg under
			// StoragePaths.imageDir. The File is stored on the activity so the result handler can
			// check it after the camera returns.
			activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
			// Creates the image directory first so the camera app has a place to write.
			activity.cameraFile.getParentFile().mkdirs();
			// EXTRA_OUTPUT makes the camera write into cameraFile, which is why case 11 of the
			// result handler reads that file instead of the returned intent.
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)), 11);
		}
	}

	/**
	 * 启动图片选择器
	 */
	public static void openImagePicker(QualityInspectDetailActivity activity) {

		try {
			Intent intent = null;
			// Below API 19 ACTION_GET_CONTENT is used, and from 19 on ACTION_PICK on MediaStore
			// images. Either result comes back as code 12, and a failure to launch shows a toast.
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

	/**
	 * 启动文件选择器
	 */
	public static void openFileExplorer(AttachmentFragment fragment) {
		fragment.startActivityForResult(new Intent(fragment.act, FileExplorerTabActivity.class), 13);
	}
}
