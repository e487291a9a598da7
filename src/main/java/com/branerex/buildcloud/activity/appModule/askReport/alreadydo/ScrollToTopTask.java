/*
 * Scrolls the fragment's report list back to its first row; viewData posts it when no rows remain.
 */
package com.branerex.buildcloud.activity.appModule.askReport.alreadydo;

class ScrollToTopTask implements Runnable {
	final AlreadyDoFragment fragment;

	ScrollToTopTask(AlreadyDoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.list.setSelection(0);
	}

}
