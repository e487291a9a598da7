/*
 * Pages more orders into the activity's list when scrolling stops at its end.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.model.WorkOrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderListScrollListener implements AbsListView.OnScrollListener {

	final CalendarActivity activity;
	boolean atBottom = false;

	public OrderListScrollListener(CalendarActivity activity) {
		this.activity = activity;
		this.atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// atBottom means the last item is visible; an empty list never counts as the bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads only when the list is at rest, scrolled to the bottom, and the last page came
			// back full.
			if (!atBottom || activity.isloading || !activity.haveMoreData) {
				return;
			}
			List<WorkOrderItem> list = new ArrayList<WorkOrderItem>();
			// The next offset is the count already loaded, for example 20 after the first page.
			activity.startsize = activity.dataList.size();
			int size;
			// A failed query returns here and leaves the list unchanged.
			try {
				WorkOrderDao dao = new WorkOrderDao(activity.getBaseContext());
				list = dao.queryOrderItemsByEndDate(activity.userId,
						activity.startsize, activity.pagesize,
						activity.seachDate, activity.enterpriseCode);

				size = list.size();
				activity.dataList.addAll(list);
			} catch (Exception e) {
				return;
			}
			try {
				Thread.sleep(300);
			} catch (Exception e) {
			}

			if (size != 0) {
				activity.orderAdapter.notifyDataSetChanged();
				activity.orderList.setSelection(activity.orderList
						.getFirstVisiblePosition() + 1);
				// A page shorter than pagesize, or an empty one, ends paging: 20 loaded plus 7
				// more gives 27 and sets haveMoreData false until another day is tapped.
				if (size != activity.pagesize) {
					activity.haveMoreData = false;
				}
			} else {
				activity.haveMoreData = false;
			}
			activity.isloading = false;
			atBottom = false; 
		}
	}
}
