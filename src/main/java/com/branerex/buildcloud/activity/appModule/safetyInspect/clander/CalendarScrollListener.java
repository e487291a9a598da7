/*
 * Loads further pages of the selected day's inspections when the list comes to rest at its last
 * row. onScroll records whether the end is visible; onScrollStateChanged, on reaching idle,
 * queries the next page starting at the current list size and appends it to the activity's
 * dataList.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.ArrayList;
import java.util.List;

public class CalendarScrollListener implements AbsListView.OnScrollListener {

    final CalendarActivity activity;

    public CalendarScrollListener(CalendarActivity activity) {
        this.activity = activity;
        this.atEnd = false;
    }

    boolean atEnd;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last item; an empty list never counts as at the
        // end.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
            atEnd = true;
        } else {
            atEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:

                /**
                 * 加载更多
                 */
                if (atEnd && !activity.isloading && activity.haveMoreData) {
                    List<SafetyInspectItem> morelist = new ArrayList<SafetyInspectItem>();
                    // The offset is the number of rows already held, so the next query starts
                    // right after them.
                    activity.startsize = activity.dataList.size();
                    int len;
                    try {
                        SafetyInspectDao dao = new SafetyInspectDao(activity.getBaseContext());
                        morelist = dao.listInspectsByDate(activity.userId, activity.startsize, activity.pagesize, activity.seachDate, activity.enterpriseCode);
                        len = morelist.size();
                        activity.dataList.addAll(morelist);
                    } catch (Exception e) {
                        // A failing query leaves the switch without touching haveMoreData or
                        // atEnd.
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    // With pagesize 20, a full page of 20 keeps paging on; a short page such as 7
                    // or an empty page stops further loads until a day is chosen again.
                    if (len != 0) {
                        activity.orderAdapter.notifyDataSetChanged();
                        // Moves the selection one row past the first visible row after the
                        // refresh.
                        activity.orderList.setSelection(activity.orderList.getFirstVisiblePosition() + 1);
                        if (len != activity.pagesize) {
                            activity.haveMoreData = false;
                        }
                    } else {
                        activity.haveMoreData = false;
                    }

                    activity.isloading = false;
                    atEnd = false;
                }
                break;
        }
    }

}
