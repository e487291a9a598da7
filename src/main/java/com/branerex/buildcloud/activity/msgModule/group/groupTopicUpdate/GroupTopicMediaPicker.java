/*
 * Starts the camera or the gallery to pick a topic image. Results return to the activity under
 * request code 11 for the camera and 12 for the gallery.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class GroupTopicMediaPicker {
	/**
	 * 拍照
	 */
	public static void openCamera(UpdateGroupTopicActivity activity) {
		// Without mounted external storage there is nowhere to write the photo, so a toast is
		// shown and nothing is launched.
		if (!PinyinUtils.isExternalStorageMounted()) {
			Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The file is named after the current time in milliseconds and stored on the activity, so
		// it outlives this call. The camera writes to it through EXTRA_OUTPUT.
		activity.cameraFile = new File(StoragePaths.imageDir, new StringBuilder(String
				.valueOf(System.currentTimeMillis())).append(".jpg").toString());
		activity.cameraFile.getParentFile().mkdirs();
		activity.startActivityForResult(new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, 
						Uri.fromFile(activity.cameraFile)), 11);
	}
	
	/**
	 * 相册
	 * @param activity
	 */
	public static void openGallery(UpdateGroupTopicActivity activity) {
		try {
			Intent intent = null;
			// Below API 19 the generic GET_CONTENT chooser, filtered to images, is used. From 19
			// on, the media store's image list is picked directly.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent, 12);
		} catch (Exception e) {
			// If no app can handle the intent, the exception lands here and a toast is shown
			// instead.
			Toast.makeText(activity.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
		}
	}
}
