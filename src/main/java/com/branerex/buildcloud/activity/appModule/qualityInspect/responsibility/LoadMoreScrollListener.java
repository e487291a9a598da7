/*
 * Loads the next page of quality inspection records into a QualityFragment when a scroll stops at
 * the bottom of its list. onScroll only records whether the last row is visible;
 * onScrollStateChanged acts on that flag at idle, reads up to 20 records from QualityInspectDao
 * starting at the current list size, appends them and refreshes the adapter. Paging state lives on
 * the fragment: isloading and haveMoreData gate the load, and startsize keeps the offset used.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.model.QualityInspectInfo;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreScrollListener implements OnScrollListener {

    final QualityFragment owner;
    boolean scrolledToEnd;

    public LoadMoreScrollListener(QualityFragment fragment) {
        this.owner = fragment;
        scrolledToEnd = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstItem, int visible, int total) {
        // Example: firstItem 30 plus 10 visible rows equals a total of 40, so the end is reached;
        // an empty list never counts.
        if (firstItem + visible == total && total > 0) {
            scrolledToEnd = true;
        } else {
            scrolledToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指触屏滑动
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
                if (scrolledToEnd && !owner.isloading && owner.haveMoreData) {
                    List<QualityInspectInfo> orders = new ArrayList<QualityInspectInfo>();

                    // The offset is the number of rows already loaded: with 40 rows, records from
                    // 40 onward are requested, up to 20.
                    owner.startsize = owner.dataList.size();
                    int size = 0;
                    try {
                        QualityInspectDao qualityInspectDao = new QualityInspectDao(owner.getActivity());
                        String sortCol = "responsibility";
                        long l = (long) 20;
                        orders = qualityInspectDao.searchInspects(owner.userId, owner.startsize, l, sortCol, owner.data,
                                owner.enterpriseCode);
                        size = orders.size();
                        owner.dataList.addAll(orders);
                    } catch (Exception e1) {
                        // On a DAO failure the switch ends here, leaving haveMoreData unchanged
                        // and scrolledToEnd set, so the next idle at the bottom tries again.
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    if (size != 0) {
                        // After refreshing, the list moves one row down from its first visible
                        // position.
                        owner.orderAdapter.notifyDataSetChanged();
                        // 设置position
                        owner.orderList.setSelection(owner.orderList.getFirstVisiblePosition() + 1);
                        // 返回数量不足一页，则认为已经没有更多数据了
                        if (size != 20) {
                            // Example: a page of 13 rows is short of 20, so paging stops; exactly
                            // 20 leaves it open for another load.
                            owner.haveMoreData = false;
                        }
                    } else {
                        owner.haveMoreData = false;
                    }
                    // Both flags are reset after every attempt that got past the query.
                    owner.isloading = false;
                    scrolledToEnd = false;
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:// 抛滑
                break;
            default:
                break;
        }
    }
}
