/*
 * Posted by viewData after an empty result to move the list back to its first row.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

class ScrollToTop implements Runnable {
	final AskReportFragment fragment;

	ScrollToTop(AskReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.list.setSelection(0);
	}
}
