package com.branerex.buildcloud.activity.widget;

/**
 * Listener of an XListView: a pull on the list asks the screen for older entries.
 */
public interface ActivityEventListener {
	void onLoadMore();
}
