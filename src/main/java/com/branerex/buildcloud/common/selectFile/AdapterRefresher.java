/*
 * Runnable that makes a MusicVideoFragment list adapter redraw by calling notifyDataSetChanged
 * when it runs.
 */
package com.branerex.buildcloud.common.selectFile;

/**
 * 通知适配器数据已更改
 *
 */
class AdapterRefresher implements Runnable {

	private final FileCursorAdapter adapter;
	final MusicVideoFragment fragment;

	AdapterRefresher(MusicVideoFragment f, FileCursorAdapter adapter) {
		super();
		fragment = f;
		this.adapter = adapter;
	}

	public void run() {
		adapter.notifyDataSetChanged();
	}
}
