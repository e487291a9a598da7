/*
 * A Runnable that ProjectProgressResultHandler posts after a reload to put ppList back on a row
 * that was computed before the reload.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

class SelectPositionRunnable implements Runnable {
	private final ProjectProgressActivity activity;
	private final int position;

	SelectPositionRunnable(ProjectProgressActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.ppList.setSelection(position);
	}
}
