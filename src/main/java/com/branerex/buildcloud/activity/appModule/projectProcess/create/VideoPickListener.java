/*
 * Opens the video chooser from the attachment dialog under request code 69 and closes the dialog.
 * The result's "path" and "dur" are added as a video entry.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;

class VideoPickListener implements View.OnClickListener {
	private final CreateProjectProgressActivity activity;
	private final AlertDialog dialog;

	VideoPickListener(CreateProjectProgressActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, VideoImageGridActivity.class);
		// The result for 69 is read from its "dur" and "path" extras.
		this.activity.startActivityForResult(intent, 69);
		this.dialog.cancel();
	}
}
