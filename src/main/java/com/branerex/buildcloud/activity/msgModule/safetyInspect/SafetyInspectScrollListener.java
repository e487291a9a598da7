/*
 * Loads the next page of safety inspection records when the list comes to rest at its last row,
 * appending them to the activity's dataList through the DAO. onScroll records whether the bottom
 * is reached, and onScrollStateChanged acts on that flag once scrolling goes idle.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.ArrayList;
import java.util.List;

public class SafetyInspectScrollListener implements AbsListView.OnScrollListener {
	final SafetyInspectActivity activity;
	boolean atBottom;
	
	public SafetyInspectScrollListener(SafetyInspectActivity activity) {
		this.activity = activity;
		this.atBottom = false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// 判断滚动到底部
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			// For example, first 12 with 8 visible and 20 total gives 20, so the last row is on
			// screen; an empty list never counts as the bottom.
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (atBottom && !activity.isloading && activity.haveMoreData) {
					List<SafetyInspectItem> newData = new ArrayList<>();
					activity.startsize = activity.dataList.size();

					int i;
					try {
						SafetyInspectDao safetyInspectDao = new SafetyInspectDao(activity.getBaseContext());
						newData = safetyInspectDao.listInspects(activity.userId,activity.startsize,activity.pagesize,activity.enterpriseCode);
						i = newData.size();
						activity.dataList.addAll(newData);
					} catch (Exception e) {
						// A failing query leaves atBottom and haveMoreData unchanged, so the next
						// idle at the bottom tries again.
						break;
					}
					try {
						Thread.sleep(300);
					} catch (Exception e) {}
					if (i != 0) {
						activity.orderAdapter.notifyDataSetChanged();
						activity.orderList.setSelection(activity.orderList.getFirstVisiblePosition() + 1);
						// The offset was the old list size, so after 20 rows the query starts at
						// row 20; a short page (say 13 of 20) or an empty one stops paging until
						// the next first-page reload.
						if(i!=activity.pagesize)
							activity.haveMoreData = false;
					} else { 
						activity.haveMoreData = false;
					}
					activity.isloading = false;
					atBottom=false;
				}
				break;
		}
	}

}
