/*
 * Launches the three ways of adding media to the quality-creation screen: camera capture, the
 * in-app file explorer, and the system gallery. Each uses startActivityForResult with its own
 * request code (11 camera, 12 gallery, 13 explorer), so returned results can be told apart.
 * takePhoto also stores the photo's target file on the activity's cameraFile field.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class MediaPicker {
	/**
	 * 拍照
	 */
	public static void takePhoto(QuicklyCreateQualityActivity instance) {
		// Without mounted external storage, only a toast is shown and no file or camera intent is
		// created.
		if (!PinyinUtils.isExternalStorageMounted()) {
			Toast.makeText(instance.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
		} else {
			// A millisecond timestamp name keeps successive shots from overwriting each other.
			instance.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
			// Creates the image directory so the output path exists before the camera app writes
			// there.
			instance.cameraFile.getParentFile().mkdirs();
			instance.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(instance.cameraFile)), 11);
		}
	}
	
	/**
	 * 打开文件浏览器
	 * @param instance
	 */
	public static void openFileExplorer(QuicklyCreateQualityActivity instance) {
		instance.startActivityForResult(new Intent(instance, FileExplorerTabActivity.class), 13);
	}
	
	/**
	 * 打开图库
	 */
	public static void pickImage(QuicklyCreateQualityActivity instance) {
		try {
			Intent intent = null;
	        // Below KitKat, a generic content chooser filtered to image MIME types is used; newer
	        // versions pick straight from the media store's images.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	            intent = new Intent(Intent.ACTION_GET_CONTENT);
	            intent.setType("image/*");
	        } else {
	            intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        }
	        instance.startActivityForResult(intent, 12);
			
		} catch (Exception e) {
			// Any failure to launch, such as no app handling the intent, ends in this toast.
			Toast.makeText(instance.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
		}
	}
}
