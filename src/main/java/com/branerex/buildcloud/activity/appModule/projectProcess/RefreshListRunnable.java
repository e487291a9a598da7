package com.branerex.buildcloud.activity.appModule.projectProcess;

class RefreshListRunnable implements Runnable {
	final ProjectProgressActivity activity;

	RefreshListRunnable(ProjectProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Wraps ppList.stopRefresh() so it can be posted and run later.
		activity.ppList.stopRefresh();
	}
}
