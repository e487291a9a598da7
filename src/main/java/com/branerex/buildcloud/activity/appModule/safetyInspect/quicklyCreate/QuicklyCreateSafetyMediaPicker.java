/*
 * Starts the three pickers that feed attachments into the quick-create screen, each through
 * startActivityForResult with its own request code: 11 for the camera, 12 for the gallery, 13 for
 * the file explorer. The results go back to the calling activity; for the camera, the output file
 * is set on activity.cameraFile before capture starts.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class QuicklyCreateSafetyMediaPicker {
	
	public static void openCamera(QuicklyCreateSafetyActivity activity){
		// 拍摄图片
		 if (!PinyinUtils.isExternalStorageMounted()) {
	            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
		 } else {
	            // The file name is the current time in milliseconds, and its directory is created
	            // first so the camera app can write the photo there.
	            activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
	            activity.cameraFile.getParentFile().mkdirs();
	            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)), 11);
	     }
	}
	
	public static void openFileExplorer(QuicklyCreateSafetyActivity activity){
		activity.startActivityForResult(new Intent(activity, FileExplorerTabActivity.class), 13);
	}
	
	/**
	 * Request code 12. Below API 19 a generic image chooser is used, and otherwise the media store
	 * picker. A failure to start the picker shows a toast.
	 */
	public static void openGallery(QuicklyCreateSafetyActivity activity){
		try {
			// 选择照片图片
			Intent intent;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent, 12);
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
		}
	}

}
