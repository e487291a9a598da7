package com.branerex.buildcloud.activity.widget;

/**
 * Listener of an XxListView: onRefresh when the header is pulled down and released, onLoadMore
 * when the footer is pulled up or tapped.
 */
public interface XxListViewListener {
	void onRefresh();

	void onLoadMore();
}
