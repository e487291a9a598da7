/*
 * Starts the three media sources for CreateSafetyActivity: the camera, the app's file explorer and
 * the gallery. Each is started for result with its own request code (11 photo, 12 image, 13 file),
 * so the returns can be told apart. takePhoto also stores its output file in the activity's
 * cameraFile field.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class CreateSafetyMediaPicker {

    /**
     * 拍照
     */
    public static void takePhoto(CreateSafetyActivity act){
        // Without mounted external storage it warns and leaves cameraFile unchanged.
        if(!PinyinUtils.isExternalStorageMounted()){
            Toast.makeText(act.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
            return;
        }
        //设置拍照图片的存放路径并启动系统照相Activity
        act.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis()+".jpg");
        act.cameraFile.getParentFile().mkdirs();
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
        // thumbnail.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(act.cameraFile));
        act.startActivityForResult(i, 11);
    }

    /**
     * 选择文件
     */
    public static void pickFile(CreateSafetyActivity act){
        Intent intent = new Intent(act, FileExplorerTabActivity.class);
        act.startActivityForResult(intent, 13);
    }

    /**
     * 选择图片文件
     */
    public static void pickImage(CreateSafetyActivity act){
        try{
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");

            } else {
                intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            // If no app can handle the intent this call throws, and the catch below shows a toast
            // instead.
            act.startActivityForResult(intent, 12);
        }catch (Exception e){
            Toast.makeText(act.getApplicationContext(), "无法打开相册！", Toast.LENGTH_SHORT).show();
        }
    }

}
