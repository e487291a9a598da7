/*
 * A Runnable that sets ppList's selection to an index captured at construction when it runs, with
 * no offset from the top.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

class ScrollToPositionRunnable implements Runnable {
	final ProjectProgressActivity activity;
	private final int position;

	ScrollToPositionRunnable(ProjectProgressActivity activity, int index) {
		this.activity = activity;
		position = index;
	}

	@Override
	public void run() {
		activity.ppList.setSelection(position);
	}
}
