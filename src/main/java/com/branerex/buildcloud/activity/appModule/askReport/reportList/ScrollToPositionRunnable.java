package com.branerex.buildcloud.activity.appModule.askReport.reportList;

/**
 * Posted by viewData after notifyDataSetChanged to restore the first visible row saved before the
 * refresh.
 */
class ScrollToPositionRunnable implements Runnable {
	final ReportFragment fragment;
	private final int position;

	ScrollToPositionRunnable(ReportFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		fragment.list.setSelection(position);
	}
}
