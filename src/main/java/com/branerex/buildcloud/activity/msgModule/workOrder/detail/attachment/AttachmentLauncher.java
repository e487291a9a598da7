/*
 * Starts the three ways of adding an attachment from the work order detail screen: camera capture,
 * gallery pick and document pick, under request codes 11, 12 and 13, which
 * AttachmentResults.handleResult switches on. Camera and gallery are started from the
 * WorkOrderDetailActivity and the document picker from the OrderDetailBaseFragment, so each result
 * comes back to whichever of the two started it. The camera path also leaves its target file in
 * act.cameraFile, and the result handler reads that file back.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * 附件上传相关操作的启动器，包括：
 *  · 上传图片
 *  · 拍照
 *  · 选取文档
 */
public class AttachmentLauncher {

    public static void launchCamera(WorkOrderDetailActivity act) {
        // Without mounted external storage there is nowhere to create the photo file, so only a
        // toast is shown.
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(
                    act.getApplicationContext(),
                    "拍照需要sdcard支持！",
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The file is named after the current millisecond time, so each capture gets a new
            // name. It is kept on the activity because handleResult case 11 checks this file's
            // length rather than the returned Intent.
            act.cameraFile = new File(
                    StoragePaths.imageDir,
                    System.currentTimeMillis() + ".jpg" );
            // Creates the image directory first, so the camera has a folder to write into.
            act.cameraFile.getParentFile().mkdirs();
            act.startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(act.cameraFile) ),
                    11 );
        }
    }

    public static void launchImagePicker(WorkOrderDetailActivity act) {
        try {
            Intent intent;
            // Below API 19 a generic image chooser is used; from 19 on, a pick from the external
            // media store. Both return as code 12. If neither can start, a toast says so.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            act.startActivityForResult(
                    intent,
                    12);
        } catch (Exception e) {
            Toast.makeText(act.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Started from the fragment rather than the activity, so result code 13 comes back to the
     * fragment's onActivityResult.
     */
    public static void launchFileExplorer(OrderDetailBaseFragment host) {
        Intent intent = new Intent(host.act, FileExplorerTabActivity.class);
        host.startActivityForResult(intent, 13);
    }
}
