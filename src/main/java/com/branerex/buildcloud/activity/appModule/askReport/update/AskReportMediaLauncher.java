/*
 * Starts the three ways a report screen can add an attachment: the camera, a file browser and the
 * system image picker. Each method launches an activity for a result on the given
 * UpdateAskReportActivity, using request code 11, 13 or 12, so that activity receives the outcome.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class AskReportMediaLauncher {
	public static void startCamera(UpdateAskReportActivity activity){
		if(PinyinUtils.isExternalStorageMounted()){
			// The photo path is stored on the activity before launch so it is still known when the
			// camera returns. The millisecond timestamp gives each photo its own name, and mkdirs
			// creates the folder if it is missing, because the camera writes straight into it.
			activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
			activity.cameraFile.getParentFile().mkdirs();
			activity.startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)),
					11);
		}else{
			// Without mounted external storage there is nowhere to write the photo, so only a
			// toast appears and nothing is launched.
			Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void openFileExplorer(UpdateAskReportActivity activity) {
		activity.startActivityForResult(new Intent(activity, FileExplorerTabActivity.class), 13);
	}
	
	public static void pickImage(UpdateAskReportActivity activity){
		try {
			Intent innerIntent = null;
            // Below API 19 this uses GET_CONTENT filtered to images; from 19 on it picks from the
            // media store. Any launch failure shows a short message to the user.
            if (Build.VERSION.SDK_INT < 19) {
                innerIntent =new Intent(Intent.ACTION_GET_CONTENT);
                innerIntent.setType( "image/*");
            } else {
                innerIntent = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            activity.startActivityForResult(innerIntent, 12);
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "没有可用的图片选择应用！", Toast.LENGTH_SHORT).show();
		}
	}
	
}
