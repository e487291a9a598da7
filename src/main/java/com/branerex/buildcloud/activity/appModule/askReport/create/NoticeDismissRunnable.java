/*
 * Dismisses the notice popup, then replaces the scroll view's touch listener with one that returns
 * false, so touches reach the scroll view normally.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

class NoticeDismissRunnable implements Runnable {

	final CreateAskReportActivity activity;

	NoticeDismissRunnable(CreateAskReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.noticePopupWindow.dismiss();
		// 设置不拦截触摸事件的监听
		activity.scrollViewId.setOnTouchListener(new PassThroughTouchListener(this));
	}
}
