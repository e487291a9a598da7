/*
 * When run, dismisses the activity's popupWindow and then installs on scrollViewId a touch
 * listener that holds a reference to this task.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

class QuicklyCreateSafetyDismissTask implements Runnable {
	final QuicklyCreateSafetyActivity activity;

	QuicklyCreateSafetyDismissTask(QuicklyCreateSafetyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.popupWindow.dismiss();
		activity.scrollViewId.setOnTouchListener(new QuicklyCreateSafetyTouchListener(this));
	}

}
