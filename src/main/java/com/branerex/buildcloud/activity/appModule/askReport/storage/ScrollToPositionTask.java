/*
 * Posted by viewData to return the list to the first row that was visible before its data changed.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

class ScrollToPositionTask implements Runnable {
	final AskReportFragment fragment;
	private final int position;

	ScrollToPositionTask(AskReportFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;

	}

	@Override
	public void run() {
		fragment.list.setSelection(position);
	}
}
