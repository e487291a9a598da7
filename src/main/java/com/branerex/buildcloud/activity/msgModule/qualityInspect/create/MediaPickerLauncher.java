/*
 * Starts the pickers the create screen uses to gather attachments: the camera, the gallery and a
 * file explorer screen. Each one launches with startActivityForResult under its own request code
 * (11 camera, 12 gallery, 13 file explorer), so the activity's result handler tells the results
 * apart by that code.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class MediaPickerLauncher {

    public static void openCamera(CreateQualityActivity activity) {
        // Without mounted external storage, a toast is shown and the camera is not launched.
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is named by the current time in milliseconds and kept on the activity before
        // launch. When the camera returns, the result handler can then find the photo it wrote to
        // EXTRA_OUTPUT.
        activity.cameraFile = new File(StoragePaths.imageDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        // mkdirs creates the image folder if it is missing, and it does not fail when the folder
        // already exists.
        activity.cameraFile.getParentFile().mkdirs();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)), 11);
    }

    public static void openFileExplorer(CreateQualityActivity activity) {
        Intent intent = new Intent(activity, FileExplorerTabActivity.class);

        activity.startActivityForResult(intent, 13);
    }

    public static void openGallery(CreateQualityActivity activity) {
        try {
            Intent intent;
            // Below KITKAT a generic image content picker is used, and on newer versions the media
            // store image picker. If no app can take the intent, the launch throws and the catch
            // shows a toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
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
}
