/*
 * Closes the fragment's popup, then gives its scroll view a touch listener that lets every touch
 * pass through.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

class PopupDismissTask implements Runnable {
	final CrmBaseFragment fragment;

	PopupDismissTask(CrmBaseFragment vf) {
		fragment = vf;
	}
	@Override
	public void run() {
		fragment.popupWindow.dismiss();
		fragment.scrollViewId.setOnTouchListener(new PassThroughTouchListener(this));
	}
}
