/*
 * A Runnable that places the row named by activity.selection at a fixed pixel offset from the list
 * top; the row is read when it runs, not when it is built.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

class SelectFromTopRunnable implements Runnable {
	final ProjectProgressActivity activity;
	private final int offset;

	SelectFromTopRunnable(ProjectProgressActivity activity, int y) {
		this.activity = activity;
		offset = y;
	}

	@Override
	public void run() {
		activity.ppList.setSelectionFromTop(activity.selection, offset);
	}
}
