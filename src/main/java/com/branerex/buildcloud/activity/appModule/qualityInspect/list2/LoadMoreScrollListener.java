/*
 * Pages more quality inspections into QualityInspectFragment's list when the user stops scrolling
 * at the bottom. onScroll records whether the last row is visible. When scrolling becomes idle,
 * onScrollStateChanged reads the next page from the local store on the calling thread and appends
 * it to the fragment's dataList. It then updates the fragment's haveMoreData and isloading flags,
 * which gate the next load.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list2;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.model.QualityInspectInfo;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final QualityInspectFragment fragment;

    /**
     * Set by every onScroll call and cleared after a successful page load, so a load needs a fresh
     * scroll to the bottom.
     */
    boolean scrolledToEnd;

    public LoadMoreScrollListener(QualityInspectFragment fragment) {
        this.fragment = fragment;
        this.scrolledToEnd = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 15 to 19 visible out of 20 gives 15 + 5 == 20, so the end is reached;
        // an empty list never counts as the end.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrolledToEnd = true;
        } else {
            scrolledToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState){
            case 0: //空闲状态

                if(!scrolledToEnd || fragment.isloading || !fragment.haveMoreData){
                    return;
                }

                List<QualityInspectInfo> subDataList = new ArrayList<QualityInspectInfo>();
                // The current list size is the offset, so with 20 rows loaded the query asks for
                // rows from 20 onward, pagesize at a time.
                fragment.startsize = fragment.dataList.size();
                int count;
                try {
                    QualityInspectDao orderDao = new QualityInspectDao(fragment.getActivity());
                    subDataList = orderDao.searchInspects(fragment.userId, fragment.startsize, fragment.pagesize, "partake", fragment.data, fragment.enterpriseCode);
                    count = subDataList.size();
                    fragment.dataList.addAll(subDataList);
                } catch (Exception e) {
                    // A failed query leaves isloading, haveMoreData and scrolledToEnd untouched,
                    // so the next idle stop at the bottom tries again.
                    break;
                }

                try {
                    Thread.sleep(300);// 暂停 300 毫秒
                } catch (Exception e) {
                }

                if(count == 0){
                    fragment.haveMoreData = false;
                }else {
                    fragment.orderAdapter.notifyDataSetChanged();
                    // After the refresh, moves the list one row past its current first visible
                    // row.
                    fragment.orderList.setSelection(fragment.orderList.getFirstVisiblePosition() + 1);

                    // A short page, for example 7 rows when pagesize is 20, means the store has
                    // nothing more, so later scrolls stop loading.
                    if(count != fragment.pagesize){
                        fragment.haveMoreData = false;
                    }
                }

                fragment.isloading = false;
                scrolledToEnd = false;

                break;
        }
    }

}
