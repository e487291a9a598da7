/*
 * Starts the external screens that supply new attachments, each with its own request code: 11 for
 * the camera capture, 12 for the system image picker and 13 for the in-app file browser.
 * AttachmentResultHandler.handleResult switches on these codes. The camera and gallery are started
 * from the activity, while the file browser is started from the fragment.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * 附件启动器
 * 负责打开相机、相册、文件浏览器等操作
 */
public class AttachmentLauncher {

    /**
     * 打开相机拍照
     */
    public static void openCamera(AskReportDetailActivity activity) {
        // Without mounted external storage there is nowhere to write the capture, so this returns
        // after showing a toast.
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is the current time in milliseconds. The file is kept on the activity
        // because the camera writes there and returns no path; case 11 of the handler reads
        // cameraFile back.
        activity.cameraFile = new File(StoragePaths.imageDir,
                System.currentTimeMillis() + ".jpg");
        // Creates the image directory in advance so the camera app can write into it.
        activity.cameraFile.getParentFile().mkdirs();
        activity.startActivityForResult(
                new Intent("android.media.action.IMAGE_CAPTURE").putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(activity.cameraFile)),
                11);
    }

    /**
     * 打开相册选择图片
     */
    public static void openGallery(AskReportDetailActivity activity) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            activity.startActivityForResult(intent, 12);
        } catch (Exception ex) {
            Toast.makeText(activity.getApplicationContext(), "没有可用的图片选择应用！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开文件浏览器选择文件
     */
    public static void openFileExplorer(AskReportDetailFragment fragment) {
        Intent intentfile = new Intent(fragment.act, FileExplorerTabActivity.class);
        // Because this is started on the fragment, the result goes to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intentfile, 13);
    }
}
