/*
 * Starts voice recording from the pick dialog: launches the voice activity for a result with
 * request code 70, so the recording comes back to the activity's result handling under that code,
 * and cancels the dialog that held the button.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.processVoice.ProcessVoiceActivity;

class StartVoiceListener implements View.OnClickListener {

	private final CreateProjectProgressActivity activity;
	private final AlertDialog dialog;

	StartVoiceListener(CreateProjectProgressActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, ProcessVoiceActivity.class);
		activity.startActivityForResult(i, 70);
		dialog.cancel();
	}
}
