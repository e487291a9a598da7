/*
 * Adds paging to the sign list. onScroll records whether the last row is visible, and when
 * scrolling stops there, the next block of up to 20 records for the activity's search date is
 * appended, starting at the current list size. A short or empty page clears haveMoreData, which
 * stops further loads until CalendarClickListener resets it.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;
import com.branerex.buildcloud.entity.Sign;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreScrollListener implements OnScrollListener {
	final SignActivity activity;
	/**
	 * Updated on every onScroll call and read when the scroll state becomes idle.
	 */
	boolean atBottom;
	
	public LoadMoreScrollListener(SignActivity activity){
		this.activity = activity;
		atBottom = false; 
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// 当总数大于0并且第一个可见项跟可见数据项的总数等于总的数据项时
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Loads only when the list rests at the bottom, no load is marked running and the last
			// page was full.
			if (atBottom && !activity.isloading  && activity.haveMoreData) {
				// 列表项已经到底部，执行业务逻辑
				List<Sign> dataList_temp = new ArrayList<Sign>();
				// The offset is the number of rows already shown, so after 20 rows the next query
				// starts at row 20.
				activity.startsize = activity.dataList.size();
				int templength;
				try {
					dataList_temp = (new SignDao(activity.getBaseContext())).querySigns(activity.userId, activity.startsize, 20, activity.seachDate,activity.enterpriseCode);
					templength = dataList_temp.size();
					activity.dataList.addAll(dataList_temp);
					
				} catch (Exception e) {
					// On failure it returns early, leaving haveMoreData, isloading and atBottom
					// unchanged.
					return;
				}
				// 短暂等待
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				if (templength != 0) {
					activity.adapter.notifyDataSetChanged();
					activity.orderList.setSelection(activity.orderList.getFirstVisiblePosition() + 1);
					// A page of fewer than 20 rows is treated as the last; for example, 7 new rows
					// ends paging, while exactly 20 keeps it on.
					if (templength != 20) {
						activity.haveMoreData = false;
					}
				} else {
					activity.haveMoreData = false;
				}
				activity.isloading = false;
				atBottom = false;
			}
			break;
		}
	}
}
