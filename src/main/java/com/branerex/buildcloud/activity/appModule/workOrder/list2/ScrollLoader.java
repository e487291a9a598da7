/*
 * Loads more orders from the local database as the list is scrolled to its end. onScroll sets flag
 * whenever the last row is visible. When scrolling then goes idle, onScrollStateChanged queries
 * the next page, provided the fragment is not loading and may have more data. The page starts at
 * the current list size, is appended to the list, and updates the fragment's haveMoreData and
 * isloading.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list2;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.model.WorkOrderItem;

import java.util.ArrayList;
import java.util.List;

public class ScrollLoader implements AbsListView.OnScrollListener {
    final WorkOrderListFragment fragment;
    boolean flag = false;

    public ScrollLoader(WorkOrderListFragment f) {
        this.fragment = f;
        flag = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only records whether the bottom is reached; loading waits until scrolling goes idle.
        flag = firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (flag && !fragment.isloading && fragment.haveMoreData) {
                    List<WorkOrderItem> list = new ArrayList<WorkOrderItem>();
                    // The offset is the number of rows already shown. For example, 40 loaded rows
                    // mean the query asks for rows 40 onward, up to pagesize (20).
                    fragment.startsize = fragment.dataList.size();
                    int listCount;
                    try {
                        WorkOrderDao dao = new WorkOrderDao(fragment.getActivity());
                        list = dao.queryOrderItemsFiltered(fragment.userId, fragment.startsize, fragment.pagesize, "partake", fragment.data, fragment.enterpriseCode);
                        listCount = list.size();
                        fragment.dataList.addAll(list);
                    } catch (Exception e) {
                        // A failed query leaves the switch here, before listCount is read. That is
                        // why listCount needs no initial value, and flag stays set for the next
                        // idle event.
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (Exception ex) {
                    }

                    if (listCount != 0) {
                        fragment.orderAdapter.notifyDataSetChanged();

                        // Moves the selection one row below the first visible row after the new
                        // rows are added.
                        fragment.orderList.setSelection(fragment.orderList.getFirstVisiblePosition() + 1);
                        // A short page ends paging. For example, 7 rows against a pagesize of 20
                        // set haveMoreData to false, so later scrolls stop querying.
                        if (listCount != fragment.pagesize) {
                            fragment.haveMoreData = false;
                        }
                    } else {
                        fragment.haveMoreData = false;
                    }
                    fragment.isloading = false;
                    flag = false;
                }
                break;
            default:
                break;
        }
    }
}
