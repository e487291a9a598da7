/*
 * Runnable posted by dismissPopWindow that closes the popup built by showWindow, then gives the
 * scroll area a PopupTouchListener.
 */
package com.branerex.buildcloud.common.mediaMsg;

class DismissPopupTask implements Runnable {

	final MediaMsgActivity activity;

	DismissPopupTask(MediaMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.popupWindow.dismiss();
		activity.scrollViewId.setOnTouchListener(new PopupTouchListener(this));
	}

}
