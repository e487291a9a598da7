/*
 * Loads the next page of orders when the list stops scrolling at its last row. onScroll records
 * whether the end is reached. On idle, onScrollStateChanged queries from the current list size,
 * appends the rows, and updates the activity's haveMoreData and isloading.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.entity.DailyPolicyOrder;

import java.util.ArrayList;
import java.util.List;

public class DailyPolicyOrderScrollListener implements AbsListView.OnScrollListener {
	final DailyPolicyOrderActivity activity;
	boolean atListEnd;
	public DailyPolicyOrderScrollListener(DailyPolicyOrderActivity dailyOrderActivity) {
		this.activity = dailyOrderActivity;
		atListEnd = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first 15, visible 5 and total 20 reaches the end; an empty list never does.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			atListEnd = true;
		} else {
			atListEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			if (atListEnd && !activity.isloading && activity.haveMoreData) {
				List<DailyPolicyOrder> onceAddItems = new ArrayList<DailyPolicyOrder>();
				// With 20 rows loaded, the query starts at offset 20. Seven rows back makes 27,
				// and because that is fewer than pagesize it stops further loads; 0 rows stops
				// them too.
				activity.startsize = activity.dataList.size();
				int readingnum;
				try {
					DailyPolicyOrderDao dao = new DailyPolicyOrderDao(activity
							.getBaseContext());
					onceAddItems = dao
							.queryOrders(activity. userId, activity. startsize,
									activity. pagesize, activity.enterpriseCode);
					readingnum = onceAddItems.size();
					activity.dataList.addAll(onceAddItems);

				} catch (Exception e) {
					// On a failed query the switch is left with all flags unchanged.
					break;
				}
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				if(readingnum != 0){
					activity. orderAdapter.notifyDataSetChanged();
					// 设置选定位置， 保持新添加数据后，还是显示原来的可视条目位置
					activity. dailypolicyorderList
							.setSelection(activity.dailypolicyorderList
									.getFirstVisiblePosition() + 1);
					
					//加载的条数不足一页时，不再请求后面的页面
					if(readingnum != activity.pagesize ){
						activity.haveMoreData = false;
					}
				}else{
					activity.haveMoreData = false;
				}
				activity. isloading = false;
				// Cleared so that another load needs a fresh scroll to the end.
				atListEnd = false;
			}
			break;
		}
	}

}
