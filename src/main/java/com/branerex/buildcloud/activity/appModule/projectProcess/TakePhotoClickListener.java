/*
 * Starts the system camera so it writes a photo into a new JPEG under the image directory, named
 * by the current time in milliseconds. The File is kept in the activity's cameraFile, so
 * handleActivityResult can check its size under request code 67.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

class TakePhotoClickListener implements View.OnClickListener {
    private final ProjectProgressActivity activity;
    private final AlertDialog dialog;

    TakePhotoClickListener(ProjectProgressActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onClick(final View v) {
        if (PinyinUtils.isExternalStorageMounted()) {
            activity.cameraFile = new File(StoragePaths.imageDir,
                    System.currentTimeMillis() + ".jpg");
            // Creates the image directory if needed, so the camera can write to that path.
            activity.cameraFile.getParentFile().mkdirs();
            // EXTRA_OUTPUT makes the camera save the full-size photo into cameraFile instead of
            // returning it in the result intent. That is why the 67 branch checks the file, not
            // data.
            activity.startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(activity.cameraFile)),
                    67);
            dialog.cancel();
        } else {
            // The chooser stays open here, so another option can still be picked.
            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
