/*
 * Runnable that closes the host fragment's popup window, then puts a pass-through touch listener
 * on the fragment's scroll view.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

class DismissPopupTask implements Runnable {


	final AttachmentFragment host;

	DismissPopupTask(AttachmentFragment data) {
		host = data;
	}

	@Override
	public void run() {
		host.popupWindow.dismiss();
		host.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));
	}

}
