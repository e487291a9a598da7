package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * Helper for opening the camera and gallery to select images in CreatGroupTopicActivity.
 */
public class ImagePickerHelper {

    /**
     * Opens the camera to take a picture. The captured image will be
     * saved to a new file in the image directory.
     *
     * @param activity the hosting activity
     */
    public static void openCamera(CreatGroupTopicActivity activity) {
        // The capture is written to external storage, so without it mounted the camera is not
        // opened.
        if (PinyinUtils.isExternalStorageMounted()) {
            // The name comes from the millisecond clock, for example "123456789.jpg". The file is
            // kept on the activity so the code 11 handler can check and clean it up.
            activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
            // The image directory is created first so the camera has somewhere to write the file.
            activity.cameraFile.getParentFile().mkdirs();
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)), 11);
        } else {
            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system gallery picker to select an image.
     * Uses different intent actions depending on the Android API level.
     *
     * @param activity the hosting activity
     */
    public static void openGallery(CreatGroupTopicActivity activity) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            // A failed launch, such as no gallery app, shows a toast.
            activity.startActivityForResult(intent, 12);// 选择图库
        } catch (Exception ex) {
            Toast.makeText(activity.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
        }
    }

}
