/*
 * Runnable built by ApkFragment.onDataChanged that calls notifyDataSetChanged on the adapter it
 * was given.
 */
package com.branerex.buildcloud.common.selectFile;

class ApkRefresher implements Runnable {

	private final FileCursorAdapter adapter;
	final ApkFragment fragment;

	ApkRefresher(ApkFragment f, FileCursorAdapter adapter) {
		super();
		fragment = f;
		this.adapter = adapter;
	}

	public void run() {
		adapter.notifyDataSetChanged();
	}
}
