/*
 * Handles the dialog's save option: it starts an ImageDownloadTask with the big image activity's
 * context and the local and remote photo paths, then cancels the dialog at once without waiting
 * for the task.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;

import com.branerex.buildcloud.common.ImageDownloadTask;

class SavePhotoClickListener implements View.OnClickListener {
	final PhotoLongClickListener parent;
	private final String localPath;
	private final String remotePath;
	private final AlertDialog dialog;

	SavePhotoClickListener(PhotoLongClickListener parent, 
			String localPath, 
			String remotePath, 
			AlertDialog dialog) {
		this.parent = parent;
		this.localPath = localPath;
		this.remotePath = remotePath;
		this.dialog = dialog;
	}

	@SuppressLint("SdCardPath")
	public void onClick(View v) {
		new ImageDownloadTask().execute(parent.activity.getBaseContext(), localPath, remotePath);
		dialog.cancel();
	}
}
