/*
 * Loads further pages of the selected day's inspections when the list comes to rest scrolled to
 * its end. onScroll keeps atBottom up to date, and onScrollStateChanged then fetches up to
 * pagesize more rows from offset dataList.size() and appends them. It clears haveMoreData once a
 * page comes back short or empty.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.model.QualityInspectInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderListScrollListener implements AbsListView.OnScrollListener{
	final CalendarActivity activity;
    boolean atBottom = false;
	public OrderListScrollListener(CalendarActivity activity) {
		this.activity=activity;
		atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True only when the last item is visible and the list is not empty.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0))
        {
                atBottom = true;
        }
        else
        {
                atBottom = false;
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if(atBottom){
				if(!activity.isloading){
					if(activity.haveMoreData){
						List<QualityInspectInfo> list=new ArrayList<QualityInspectInfo>();
						// The offset comes from how many rows are already loaded, e.g. 20 loaded
						// rows make the next page start at 20.
						activity.startsize=activity.dataList.size();
						int diff;
						try {
							list=new QualityInspectDao(activity.getBaseContext()).listInspectsByDate(activity.userId, activity.startsize,activity.pagesize,activity.seachDate,activity.enterpriseCode);
							diff = list.size();
							activity.dataList.addAll(list);
						} catch (Exception e) {
							// On a failed query the flags are left unchanged, so the next idle at
							// the bottom tries again.
							break;
						}
						try {
							// Runs on the UI thread, so this 300 ms pause blocks the list.
							Thread.sleep(300);
						} catch (Exception e) {
						}
						if(diff!=0){
							activity.orderAdapter.notifyDataSetChanged(); 
							int i = activity.orderList.getFirstVisiblePosition();
							activity.orderList.setSelection(i+1);
							// A page shorter than pagesize, e.g. 7 of 20, means no more rows
							// remain.
							if(diff != activity.pagesize){
								activity.haveMoreData = false;
							}
						}
						else{
							activity.haveMoreData = false;
						}
						activity.isloading = false;
						// Cleared so this idle event triggers no second load until onScroll
						// reports the bottom again.
						atBottom =false;
					}
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}
}
