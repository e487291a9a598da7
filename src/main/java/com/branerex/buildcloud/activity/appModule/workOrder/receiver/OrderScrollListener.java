/*
 * Loads the next page of work orders into the fragment's list when scrolling stops at the end.
 * onScroll records whether the last row is visible, and onScrollStateChanged uses that flag on
 * idle to query the DAO, append rows and refresh the adapter. The fragment's isloading and
 * haveMoreData fields gate each load.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.receiver;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.model.WorkOrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderScrollListener implements OnScrollListener {

	boolean atBottom;

	final OrderListFragment fragment;

	public OrderScrollListener(OrderListFragment f) {
		fragment = f;
		atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// atBottom becomes true once the last row is visible in a non-empty list; it is reset
		// when scrolling away from the end and after a page loads.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			atBottom = true;
		} else {
			atBottom = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (atBottom && !fragment.isloading&&fragment.haveMoreData) {

				List<WorkOrderItem> dataInfos=new ArrayList<WorkOrderItem>();
				// The current row count is the offset, so with 20 rows loaded the query starts at
				// row 20.
				fragment.startsize = fragment.dataList.size();

				int j = 0;
				try {
					dataInfos = new WorkOrderDao(fragment.getActivity()).queryOrderItemsFiltered(fragment.userId, fragment.startsize, fragment.pagesize, "responsibility", fragment.data,fragment.enterpriseCode);
					j = dataInfos.size();
					fragment. dataList.addAll(dataInfos);
				} catch (Exception e) {
					// On failure the switch is left with all flags unchanged, so a later idle at
					// the bottom retries.
					break;
				}
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				if (j != 0) {
					fragment.orderAdapter.notifyDataSetChanged();
					fragment.orderList.setSelection(fragment.orderList.getFirstVisiblePosition() + 1);
					// A short page, such as 7 rows with a pagesize of 10, means no rows remain.
					if (j != fragment.pagesize) {
						fragment.haveMoreData = false;
					}
				}else{
					fragment.haveMoreData = false;					
				}
				fragment.isloading = false;
				// The reset makes the next load wait for a new scroll to the end.
				atBottom = false;

			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}

	}

}
