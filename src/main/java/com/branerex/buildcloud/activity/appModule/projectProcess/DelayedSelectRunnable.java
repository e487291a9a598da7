/*
 * A Runnable that moves the activity's ppList to a fixed row when it runs later, with the row
 * captured when it is built.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

class DelayedSelectRunnable implements Runnable {
	final ProjectProgressActivity activity;
	private final int position;

	DelayedSelectRunnable(ProjectProgressActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.ppList.setSelection(position);
	}
}
