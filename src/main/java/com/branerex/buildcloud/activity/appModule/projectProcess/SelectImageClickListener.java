/*
 * Opens the app's image picker under request code 66 and cancels the chooser dialog. The picked
 * path comes back under string1, and handleActivityResult forwards it to the creation screen with
 * int1 of 0.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectImage.SelectImageActivity;

class SelectImageClickListener implements View.OnClickListener {
    private final ProjectProgressActivity activity;
    private final AlertDialog dialog;

    SelectImageClickListener(ProjectProgressActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity,SelectImageActivity.class);
        activity.startActivityForResult(intent,
                66);
        // Cancelling after the launch closes the chooser, so it is gone when the picker returns.
        dialog.cancel();
    }
}
