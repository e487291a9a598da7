/*
 * Blocks its thread for 500 ms, then closes the activity's dialog if it is still showing.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

class DismissDialogRunnable implements Runnable {
	DismissDialogRunnable(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}

	final UpdateGroupTopicActivity activity;
	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With these checks, a dialog that is absent or already closed is left alone.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}
}
