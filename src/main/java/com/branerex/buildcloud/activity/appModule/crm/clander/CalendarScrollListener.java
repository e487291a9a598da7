/*
 * Loads further pages of the reminder list when the user stops scrolling at its end. onScroll
 * records whether the last row is visible. When scrolling then goes idle, onScrollStateChanged
 * queries the next pagesize reminders after those already in dataList and appends them.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.model.CrmInfo;

import java.util.ArrayList;
import java.util.List;

public class CalendarScrollListener implements AbsListView.OnScrollListener {
    boolean atBottom;
    final CalendarActivity activity;
    public CalendarScrollListener(CalendarActivity activity) {
        this.activity = activity;
        atBottom = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True only when the last row is visible and the list is not empty.
        if(firstVisibleItem + visibleItemCount == totalItemCount&&totalItemCount>0)
        {
            atBottom = true;
        }else
        {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState){
            case SCROLL_STATE_IDLE:
                // haveMoreData is set true again whenever a new day is loaded, which lets paging
                // resume.
                if(atBottom&&!activity.isloading&&activity.haveMoreData)
                {
                    List<CrmInfo> array = new ArrayList<CrmInfo>();

                    // The next page starts right after the rows already held, e.g. 20 rows loaded
                    // gives offset 20.
                    activity.startsize = activity.dataList.size();

                    int size;
                    try {

                        List<CrmInfo> tempDatas1 = new CrmDao(activity.getBaseContext()).listReminders(activity.userId, activity.startsize, activity.pagesize,
                                activity.seachDate, activity.enterpriseCode);
                        size = tempDatas1.size();
                        activity.dataList.addAll(tempDatas1);
                    } catch (Exception e) {
                        // A failed query leaves the switch at once, with dataList, the flags and
                        // atBottom unchanged.
                        break;
                    }

                    try {
                        // Blocks the main thread, where scroll callbacks arrive, for 300 ms before
                        // the list is refreshed.
                        Thread.sleep(300);

                    } catch (Exception e) {

                    }
                    if(size!=0){
                        activity.crmAdapter.notifyDataSetChanged();
                        // Moves the list one row down from its first visible row after the append.
                        activity.orderList.setSelection(activity.orderList.
                                getFirstVisiblePosition() + 1);
                        // A short page ends paging: with pagesize 20 and 45 reminders, pages of
                        // 20, 20 and 5 arrive, and the third sets haveMoreData false.
                        if(size !=activity.pagesize)
                        {
                            activity.haveMoreData = false;
                        }
                    }else{
                        activity.haveMoreData = false;
                    }
                    activity.isloading = false;
                    atBottom = false;
                }

                break;

            case SCROLL_STATE_FLING:

                break;
            case SCROLL_STATE_TOUCH_SCROLL:

                break;
        }
    }

}
