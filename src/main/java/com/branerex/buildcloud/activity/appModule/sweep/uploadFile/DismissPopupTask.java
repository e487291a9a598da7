/*
 * Closes the activity's popup window, then gives linearLayoutUL a touch listener that consumes no
 * touch, so its views handle touches as usual.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

class DismissPopupTask implements Runnable {
	final UploadFileActivity activity;

	DismissPopupTask(UploadFileActivity uploadFileActivity) {
		activity = uploadFileActivity;
	}

	@Override
	public void run() {
		activity.popupWindow.dismiss();
		activity.linearLayoutUL.setOnTouchListener(new PassThroughTouchListener(this));
	}
}
