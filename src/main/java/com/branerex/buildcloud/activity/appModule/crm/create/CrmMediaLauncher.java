/*
 * Starts the camera, the gallery picker or the file explorer for a result, each under its own
 * request code: 11 for the camera, 12 for the gallery and 13 for the file explorer. takePhoto
 * stores the target file in activity.cameraFile, so the photo's location is known when the result
 * returns.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/** Intent launchers for taking / picking photos and opening the file explorer. */
public class CrmMediaLauncher {

    // 照相获取图片
    public static void takePhoto(CreateCrmActivity activity) {
        // The camera output goes to external storage, so capture is refused with a toast when that
        // storage is not mounted.
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
            return;
        }
        File tempDir = new File(StoragePaths.imageDir);
        // The name is the current time in milliseconds, so each shot gets a new file.
        activity.cameraFile = new File(tempDir, System.currentTimeMillis() + ".jpg");
        // Creates the image directory if it does not exist yet, before the camera tries to write
        // into it.
        activity.cameraFile.getParentFile().mkdirs();
        // With EXTRA_OUTPUT, the camera writes the full-size image to cameraFile instead of
        // returning a thumbnail.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)),
                11);
    }

    // 打开文件浏览器
    public static void openFileExplorer(CreateCrmActivity activity) {
        // The chosen file comes back under request code 13.
        activity.startActivityForResult(new Intent(activity, FileExplorerTabActivity.class), 13);
    }

    // 打开相册图片浏览器
    public static void pickImage(CreateCrmActivity activity) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                // 4.4及以上系统使用这个方法处理图片
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            // Both intents return under request code 12.
            activity.startActivityForResult(intent, 12);
        } catch (Exception e) {
            // Reached when startActivityForResult throws, for example when no installed app can
            // handle the intent.
            Toast.makeText(activity.getApplicationContext(), "没有可以选择图片的应用！", Toast.LENGTH_SHORT).show();
        }
    }
}
