/*
 * Opens the video grid picker under request code 69 and cancels the chooser dialog.
 * handleActivityResult forwards the returned path and duration to the creation screen with int1 of
 * 1.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;

class SelectVideoClickListener implements View.OnClickListener {
    private final ProjectProgressActivity activity;
    private final AlertDialog dialog;

    SelectVideoClickListener(ProjectProgressActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity,VideoImageGridActivity.class);
        activity.startActivityForResult(intent,
                69);
        dialog.cancel();
    }
}
