/*
 * Static helpers that open the three attachment sources of the quick-create order screen, each
 * started for a result with its own request code: 13 for the file browser, 12 for the image
 * gallery and 11 for the camera. The activity's result handling must check these same codes.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class AttachmentPicker {
	public static void openFilePicker(QuicklyCreateOrderActivity activity) {
		Intent intent = new Intent(activity, FileExplorerTabActivity.class);
		activity.startActivityForResult(intent, 13);
	}

	/**
	 * 从相册选择图片
	 */
	public static void openImagePicker(QuicklyCreateOrderActivity activity) {
		try {
			Intent intent;
			// Below KitKat a generic GET_CONTENT chooser filtered to images is used; from KitKat
			// on, a PICK over the external MediaStore images.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent, 12);
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "无法打开相册！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开启相机
	 */
	public static void openCamera(QuicklyCreateOrderActivity activity) {
		if (!PinyinUtils.isExternalStorageMounted()) {
			Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！",
					Toast.LENGTH_SHORT).show();
		} else {
			// The camera writes the full image to the timestamped file given as EXTRA_OUTPUT, so
			// its path is kept on the activity; mkdirs creates the folder if it is absent.
			activity.cameraFile = new File(StoragePaths.imageDir,
					System.currentTimeMillis() + ".jpg");
			activity.cameraFile.getParentFile().mkdirs();
			activity.startActivityForResult(new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(activity.cameraFile)), 11);
		}
	}
}
