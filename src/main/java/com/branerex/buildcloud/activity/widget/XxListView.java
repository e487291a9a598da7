package com.branerex.buildcloud.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up (or tap) load-more. It always holds one header row,
 * so the first adapter row sits at list position 1. The header is as tall as it is pulled; released
 * past the trigger height it stays open and onRefresh runs until stopRefresh. The footer shows
 * while load-more is enabled; pulled up past the trigger height or tapped, onLoadMore runs until
 * stopLoadMore.
 */
public class XxListView extends ListView {
	// Finger travel per pixel of header opening.
	private static final float PULL_RATE = 1.8f;

	private XxListViewListener listener;
	private TextView headerText;
	private TextView footerText;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private int footerPull;
	private int triggerHeight;

	public XxListView(Context context) {
		super(context);
		init(context);
	}

	public XxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		triggerHeight = (int) (60 * density);
		int padding = (int) (12 * density);

		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(padding, padding, padding, padding);
		footerText.setText("查看更多");
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(XxListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loading = false;
		footerPull = 0;
		footerText.setText("查看更多");
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Closes the header after a refresh.
	 */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * Resets the footer after a load.
	 */
	public void stopLoadMore() {
		loading = false;
		footerPull = 0;
		footerText.setText("查看更多");
	}

	/**
	 * Ends both a refresh and a load.
	 */
	public void stopLoading() {
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * Called when a header pull is released past the trigger height.
	 */
	protected void onPullRefresh() {
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * Called when the footer is pulled up past the trigger height or tapped.
	 */
	protected void onPullLoad() {
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = headerText.getLayoutParams();
		lp.height = height;
		headerText.setLayoutParams(lp);
		if (refreshing) {
			headerText.setText("正在刷新...");
		} else if (height > triggerHeight) {
			headerText.setText("松开刷新");
		} else {
			headerText.setText("下拉刷新");
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		onPullLoad();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			footerPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATE));
				setSelection(0);
			} else if (pullLoadEnable && !loading && getCount() > 0
					&& getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				footerPull = Math.max(0, footerPull - (int) deltaY);
				footerText.setText(footerPull > triggerHeight ? "松开载入更多" : "查看更多");
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				if (pullRefreshEnable && getHeaderHeight() > triggerHeight
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					setHeaderHeight(triggerHeight);
					onPullRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerPull > 0 && !loading) {
				boolean load = footerPull > triggerHeight && ev.getAction() == MotionEvent.ACTION_UP;
				footerPull = 0;
				if (load) {
					startLoadMore();
				} else {
					footerText.setText("查看更多");
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
