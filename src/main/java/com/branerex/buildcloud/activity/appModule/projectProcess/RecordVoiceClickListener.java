/*
 * Opens the voice recorder under request code 70 and then cancels the chooser dialog.
 * handleActivityResult turns the recording's path and duration into a creation request with int1
 * of 2.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.processVoice.ProcessVoiceActivity;

class RecordVoiceClickListener implements View.OnClickListener {
    private final ProjectProgressActivity activity;
    private final AlertDialog dialog;

    RecordVoiceClickListener(ProjectProgressActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, ProcessVoiceActivity.class);
        activity.startActivityForResult(intent,
                70);
        dialog.cancel();
    }
}
