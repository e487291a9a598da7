/*
 * Closes the activity's notice popup, then gives its scroll view a touch listener that lets
 * touches pass through unchanged.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

class DismissPopupRunnable implements Runnable {

	final UpdateAskReportActivity activity;

	DismissPopupRunnable(final UpdateAskReportActivity factivity) {
		activity = factivity;
	}

	@Override
	public void run() {
		activity.noticePopupWindow.dismiss();
		activity.scrollViewId.setOnTouchListener(new ScrollTouchListener(this));
	}

}
