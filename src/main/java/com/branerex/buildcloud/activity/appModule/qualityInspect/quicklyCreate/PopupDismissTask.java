/*
 * Runnable that dismisses the activity's popup window, then gives the scroll view a touch listener
 * that lets every touch through.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

class PopupDismissTask implements Runnable {
	final QuicklyCreateQualityActivity activity;
	
	PopupDismissTask(QuicklyCreateQualityActivity act) {
		activity = act;
	};

	public void run() {
		activity.popupWindow.dismiss();
		activity.scrollViewId.setOnTouchListener(new PassThroughTouchListener(this));
	}
}
