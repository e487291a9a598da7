package com.branerex.buildcloud.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XxListView for chat histories: a pull (down on the header or up on the footer) asks the
 * ActivityEventListener for older entries, and any of the stop calls ends it.
 */
public class XListView extends XxListView {
	private ActivityEventListener eventListener;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(ActivityEventListener listener) {
		this.eventListener = listener;
	}

	@Override
	protected void onPullRefresh() {
		if (eventListener != null) {
			eventListener.onLoadMore();
		}
	}

	@Override
	protected void onPullLoad() {
		if (eventListener != null) {
			eventListener.onLoadMore();
		}
	}

	@Override
	public void stopRefresh() {
		super.stopRefresh();
		super.stopLoadMore();
	}

	@Override
	public void stopLoadMore() {
		super.stopRefresh();
		super.stopLoadMore();
	}
}
