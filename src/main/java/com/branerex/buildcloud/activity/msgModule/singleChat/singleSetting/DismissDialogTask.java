/*
 * Runs off the UI thread: it waits half a second, then dismisses the settings screen's progress
 * dialog.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.singleSetting;

class DismissDialogTask implements Runnable {
	final SingleSettingActivity activity;

	DismissDialogTask(SingleSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.activity.progressDialog.dismiss();
	}
}
