/*
 * Starts the three ways a CRM detail screen adds an attachment: the camera, a gallery picker and
 * the in-app file explorer. Each goes through startActivityForResult with its own request code
 * (11, 12, 13), so the result can be told apart when it comes back. Camera and gallery results
 * return to the activity, while the explorer result returns to the fragment that started it.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class AttachmentPicker {

    public static void openCamera(CrmDetailActivity act) {
        // Without mounted shared storage there is nowhere to write the photo, so only a toast is
        // shown and no camera starts.
        if (PinyinUtils.isExternalStorageMounted()) {
            // The file is named by the current time in milliseconds, e.g. 12345.jpg. It is kept on
            // the activity because the camera writes the image to this file rather than into the
            // result, so the result handler needs the file to find the photo.
            act.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
            // Creates the image directory if it is absent, so the camera app can write the file.
            act.cameraFile.getParentFile().mkdirs();
            act.startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(act.cameraFile)), 11);
        }
        else {
            Toast.makeText(act.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openImagePicker(CrmDetailActivity act) {
        try {
            Intent intent;
            // Below API level 19 a generic content chooser filtered to images is used; from 19 on,
            // a pick from the shared image store is used.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            else {
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            act.startActivityForResult(intent, 12);
        }
        catch (Exception e) {
            // Reached when starting the intent throws, such as when no installed app can handle
            // it.
            Toast.makeText(act.getApplicationContext(), "没有可以选择图片的应用！", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openFileExplorer(CrmBaseFragment fragment) {
        Intent intentfile = new Intent(fragment.act, FileExplorerTabActivity.class);
        fragment.startActivityForResult(intentfile, 13);
    }
}
