/*
 * Appends the next page of OrderListFragment's work orders when the list comes to rest at its end:
 * onScroll records whether the last row is visible, and onScrollStateChanged runs the query on
 * SCROLL_STATE_IDLE.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.model.WorkOrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderScrollListener implements AbsListView.OnScrollListener {
	final OrderListFragment fragment;
	boolean atBottom;

	public OrderScrollListener(OrderListFragment fragment) {
		this.fragment = fragment;
		atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		// True when the last item is visible, for example 15 first + 5 visible == 20 total; an
		// empty list never counts.
		atBottom = arg1 + arg2 == arg3 && arg3 > 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (atBottom) {
				if (!fragment.isloading && fragment.haveMoreData) {
					long result = 0;
					@SuppressWarnings("rawtypes")
					List<WorkOrderItem> tmplist = new ArrayList();
					// The offset is the number of rows already loaded, so with 20 rows loaded the
					// query fetches from row 20 onward.
					fragment.startsize = fragment.dataList.size();
					try {
						// 显示点单页面
						tmplist = new WorkOrderDao(fragment.getActivity()).queryOrderItemsFiltered(fragment.userId, fragment.startsize,
								fragment.pagesize, "created", fragment.data, fragment.enterpriseCode);
						result = tmplist.size();
						fragment.dataList.addAll(tmplist);
					} catch (Exception e1) {
						// A failed query leaves every flag unchanged, so the next idle at the
						// bottom tries again.
						break;
					}
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}
					if (result != 0) {
						fragment.orderAdapter.notifyDataSetChanged();
						fragment.orderList.setSelection(fragment.orderList.getFirstVisiblePosition() + 1);
						// A short page, such as 7 of 20, means the end was reached.
						if (result != fragment.pagesize) {
							fragment.haveMoreData = false;
						}
					} else {
						fragment.haveMoreData = false;
					}
					fragment.isloading = false;
					atBottom = false;
				}
			}
			break;

		default:
			break;
		}

	}

}
