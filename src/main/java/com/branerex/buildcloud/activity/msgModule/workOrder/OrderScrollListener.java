/*
 * Loads the next page of work orders from the local database when the user stops scrolling at the
 * end of the list. onScroll records whether the last row is visible. When scrolling goes idle,
 * onScrollStateChanged checks that flag together with the activity's isloading and haveMoreData,
 * then fetches rows, appends them to dataList and refreshes the adapter.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.model.WorkOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听到List滚动到底部时，分页加载更多的工单。
 */
public class OrderScrollListener implements AbsListView.OnScrollListener {

	//只到底部,才加载更多.
	boolean atBottom = false;

	final WorkOrderActivity activity;

	public OrderScrollListener(WorkOrderActivity activity) {
		this.activity = activity;
		atBottom = false;
	}

	@Override
	public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 5 rows shown from position 15 of 20, 15 + 5 equals 20, so the list is at its end;
		// an empty list never counts as the bottom.
		if (
				firstVisibleItem
				+ visibleItemCount == totalItemCount && totalItemCount > 0) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged (AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				//空闲状态,真正的更新
				if (atBottom && !activity.isloading && activity.haveMoreData) {
					List<WorkOrderItem> batchSessions = new ArrayList<WorkOrderItem>();
					// The offset is the number of rows already loaded, so each page starts right
					// after the last row held.
					activity.startsize = activity.dataList.size();
					int size;
					try {
						WorkOrderDao workOrderDao = new WorkOrderDao(activity.getBaseContext());
						batchSessions = workOrderDao.queryOrderItems(activity.userId, activity.startsize, activity.pagesize, activity.enterpriseCode);
						size = batchSessions.size();
						activity.dataList.addAll(batchSessions);
					} catch (Exception e) {
						break;
					}
					try {
						Thread.sleep(300);
					} catch (Exception e) {}
					if (size != 0) {
						activity.orderAdapter.notifyDataSetChanged();
						activity.orderList.setSelection(
								activity.orderList.getFirstVisiblePosition() + 1);
						// A short page means no rows remain: with pagesize 20, a batch of 20
						// leaves loading on, while a batch of 7 stops further loads.
						if (size != activity.pagesize) {
							activity.haveMoreData = false;
						}
					} else {
						activity.haveMoreData = false;
					}
					activity.isloading = false;
					atBottom = false;
				}

			break;

			default:
				break;
		}
	}

}
