/*
 * Runnable that closes the fragment's popup window and then gives the scroll view a touch listener
 * that lets all touches through.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

class DismissPopupTask implements Runnable {

	final SafetyDetailBaseFragment fragment;

	DismissPopupTask(SafetyDetailBaseFragment safetyDetailBaseFragment) {
		fragment = safetyDetailBaseFragment;
	}

	@Override
	public void run() {
		fragment.popupWindow.dismiss();
		fragment.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));
	}
}
