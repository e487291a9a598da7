/*
 * Implements scroll-to-bottom paging for the safety inspect list. onScroll records whether the
 * last row is visible. When scrolling then stops, the next page is read from the local DAO at the
 * current list size, appended to the fragment's dataList and shown. Paging ends after an empty or
 * short page. The listener reads and writes the fragment's paging fields directly.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 触底加载更多
 */
public class LoadMoreScrollListener implements OnScrollListener {

	final SafetyInspectListFragment fragment;
	/**
	 * 是否触底
	 */
	boolean reachedEnd;

	public LoadMoreScrollListener(SafetyInspectListFragment fragment) {
		this.fragment = fragment;
		reachedEnd = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// An empty list also matches (0 + 0 == 0), so it does not count as reaching the end.
			if (totalItemCount > 0) {
				reachedEnd = true;
			}
		} else {
			reachedEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (reachedEnd && !fragment.isloading && fragment.haveMoreData) {
				List<SafetyInspectItem> items = new ArrayList<SafetyInspectItem>();

				// The next page starts after the rows already loaded, e.g. offset 20 after one
				// full page.
				fragment.startsize = fragment.dataList.size();
				int count;
				try {
					items = new SafetyInspectDao(
							fragment.getActivity()).searchInspects(
							fragment.userId, fragment.startsize,
							fragment.pagesize, "created", fragment.data,fragment.enterpriseCode);
					count = items.size();
					fragment.dataList.addAll(items);
				} catch (Exception e) {
					break;
				}
				// 延时缓冲界面
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}

				if (count != 0) {
					fragment.orderAdapter.notifyDataSetChanged();
					fragment.orderList.setSelection(fragment.orderList
							.getFirstVisiblePosition() + 1);
					// A short page, e.g. 7 rows when pagesize is 20, means the last rows were
					// read.
					if (count != fragment.pagesize) {
						fragment.haveMoreData = false;

					}
				} else {
					fragment.haveMoreData = false;
				}
				fragment.isloading = false;
				reachedEnd = false;

			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}

	}

}
