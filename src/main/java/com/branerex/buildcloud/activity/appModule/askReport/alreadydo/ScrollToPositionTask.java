package com.branerex.buildcloud.activity.appModule.askReport.alreadydo;

/**
 * Posted by viewData after notifyDataSetChanged to restore the first visible row saved before the
 * refresh.
 */
class ScrollToPositionTask implements Runnable {
	final AlreadyDoFragment fragment;
	private final int position;

	ScrollToPositionTask(AlreadyDoFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		this.fragment.list.setSelection(position);
	}
}
