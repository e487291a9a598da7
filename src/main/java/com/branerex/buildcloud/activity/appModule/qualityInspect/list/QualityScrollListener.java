/*
 * Loads further pages of records into QualityListFragment when the list stops scrolling at its
 * last row. onScroll records whether the end is visible, and onScrollStateChanged acts on that
 * only when scrolling goes idle, querying the DAO from the current list size and appending the
 * rows to the fragment's list. Paging stops for good, until the fragment's next resume, once a
 * page comes back empty or shorter than pagesize.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.model.QualityInspectInfo;

import java.util.ArrayList;
import java.util.List;

public class QualityScrollListener implements AbsListView.OnScrollListener {
    final QualityListFragment fragment;
    boolean                   scrolledToEnd;

    public QualityScrollListener(QualityListFragment fragment) {
        this.fragment = fragment;
        scrolledToEnd = false;
    }

    /**
     * With 20 rows, a first visible index of 12 and 8 visible rows, 12 + 8 = 20, so the end is
     * reached.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The flag is true only while the last row is visible on a non-empty list.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrolledToEnd = true;
        } else {
            scrolledToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Load the next page once the list comes to rest at its end
                if (scrolledToEnd && !fragment.isloading && fragment.haveMoreData) {
                    List<QualityInspectInfo> datas = new ArrayList<QualityInspectInfo>();
                    // After the first page of 20, this gives offset 20 for the next query.
                    fragment.startsize = fragment.dataList.size();
                    int count;
                    try {
                        QualityInspectDao qualityInspectDao = new QualityInspectDao(fragment.getActivity());
                        datas = qualityInspectDao.searchInspects(fragment.userId, fragment.startsize, fragment.pagesize,
                                "created", fragment.data, fragment.enterpriseCode);
                        count = datas.size();
                        fragment.dataList.addAll(datas);
                    } catch (Exception e) {
                        // On a failed query the flags stay unchanged, so the next idle stop at the
                        // end tries again.
                        break;
                    }
                    try {
                        // Pauses the calling thread for 300 ms before refreshing; an interruption
                        // is ignored.
                        Thread.sleep(300);
                    } catch (Exception e) {

                    }
                    // With pagesize 20, a page of 20 keeps paging on, a page of 7 is shown and
                    // then ends paging, and a page of 0 ends paging without refreshing.
                    if (count == 0) {
                        fragment.haveMoreData = false;
                    } else {
                        fragment.orderAdapter.notifyDataSetChanged();
                        // Moves the first visible row down by one after the refresh.
                        fragment.orderList.setSelection(fragment.orderList.getFirstVisiblePosition() + 1);
                        if (count != fragment.pagesize) {
                            fragment.haveMoreData = false;
                        }
                    }
                    fragment.isloading = false;
                    scrolledToEnd = false;
                }
                break;
        }
    }
}
