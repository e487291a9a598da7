/*
 * Click handler that starts SweepActivity's file upload and then cancels the dialog holding the
 * button, in that order.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import android.app.AlertDialog;
import android.view.View;

class UploadClickListener implements View.OnClickListener {

	final SweepActivity activity;
	private final AlertDialog dialog;

	UploadClickListener(SweepActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.uploadFile();
		dialog.cancel();
	}
}
