/*
 * Opens the three ways to pick an attachment for the order being created: the camera, the image
 * gallery and the app's file explorer. Each one starts an activity for a result with request code
 * 11, 12 or 13, and the activity's result handling must use the same codes. The camera writes its
 * photo to activity.cameraFile, so the activity reads the picture from that field once the camera
 * returns.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class AttachmentLauncher {

    public static void launchCamera(CreateOrderActivity activity) {
        // Without mounted external storage there is nowhere to write the photo, so only a toast is
        // shown.
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
        } else {
            // The file name is the current time in milliseconds plus ".jpg", so each capture gets
            // a fresh file.
            activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
            activity.cameraFile.getParentFile().mkdirs();
            activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE")
                    .putExtra("output", Uri.fromFile(activity.cameraFile)), 11);
        }
    }

    public static void launchGallery(CreateOrderActivity activity) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
            } else {
                intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            activity.startActivityForResult(intent, 12);
        } catch (Exception e) {
            // Covers any failure to start the picker, such as no installed app handling the
            // intent, so the screen shows a toast and does not crash.
            Toast.makeText(activity.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
        }
    }

    public static void launchFileExplorer(CreateOrderActivity activity) {
        activity.startActivityForResult(new Intent(activity, FileExplorerTabActivity.class), 13);
    }
}
