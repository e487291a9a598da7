/*
 * Starts the pickers that feed attachments into the inspection detail: the camera (request 11),
 * the gallery (12) and the in-app file explorer (13), the same codes that
 * EnclosureActivityResult.handleResult handles. The camera and gallery are started from the
 * activity. The file explorer is started from the fragment, so its result is delivered to the
 * fragment.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class EnclosureLauncher {
	public static void openCamera(SafetyInspectDetailActivity act) {// 开启相机
        // The camera output goes to external storage, so without it the method shows a toast and
        // stops.
        if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(act.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
                return;
        }

        // A name taken from the current milliseconds gives each shot its own file. It is kept in
        // act.cameraFile so the request 11 result can find it.
        act.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
        // The directory is created first so the camera can write into it.
        act.cameraFile.getParentFile().mkdirs();
        // EXTRA_OUTPUT makes the camera write the full image into cameraFile instead of returning
        // it in the result intent.
        act.startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                        .putExtra(MediaStore.EXTRA_OUTPUT,
                                                        Uri.fromFile(act.cameraFile)), 11);
	}
	
	public static void openGallery(SafetyInspectDetailActivity act) {    //开启相册 
        try {
                Intent intent;
                // Below API 19 a generic image picker is used. From 19 on, the picker works on
                // MediaStore images, and case 12 reads their DATA column. If no picker can be
                // started, a toast says so.
                if (Build.VERSION.SDK_INT < 19) {
                        intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                        intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                act.startActivityForResult(intent, 12);
        } catch (Exception e) {
                Toast.makeText(act.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
        }
	}
	
	public static void openFileExplorer(SafetyDetailBaseFragment fragment){
		// Starting from the fragment delivers request 13 to the fragment's onActivityResult.
		fragment.startActivityForResult(new Intent(fragment.act,
				FileExplorerTabActivity.class), 13);
	}
}
