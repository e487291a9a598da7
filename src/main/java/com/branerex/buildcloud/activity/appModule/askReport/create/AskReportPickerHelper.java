/*
 * Launches the camera, image and file pickers for the create-report screen with request codes 11
 * (camera), 12 (image) and 13 (file), which the activity's result handling must match. The camera
 * path also stores the target file on the activity, so the result handler can find the captured
 * photo.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class AskReportPickerHelper {

	/**
	 * 拍照
	 */
	public static void takePhoto(CreateAskReportActivity activity) {
		if(PinyinUtils.isExternalStorageMounted()) {
			// The file is named by the current time in milliseconds and kept on the activity
			// before launch, because the camera writes straight to this path and returns no data
			// to the activity.
			activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
			// The image directory may not exist yet, so the parent folders are created before the
			// camera is given the path.
			activity.cameraFile.getParentFile().mkdirs();
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)), 11);
		}else {
			Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 选择SD中的文件
	 */
	public static void pickFile(CreateAskReportActivity activity) {
		// The file explorer screen is an in-app activity, so this launch is not wrapped in a try
		// block like the image picker.
		activity.startActivityForResult(new Intent(activity, FileExplorerTabActivity.class), 13);
	}
	
	public static void pickImage(CreateAskReportActivity activity) {
		// Failures such as no app handling the intent show a short message.
		try {
			Intent intent = null;
			// Below API 19, a generic GET_CONTENT request filtered to image types is used. From
			// API 19 on, ACTION_PICK targets the external media-store images.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent, 12);
		}catch (Exception e){
			Toast.makeText(activity.getApplicationContext(), "没有可用的图片选择应用！", Toast.LENGTH_SHORT).show();
		}

	}
}
