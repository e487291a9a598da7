/*
 * Loads the next page of CRM rows when the list comes to rest at its bottom. onScroll records
 * whether the last item is visible. onScrollStateChanged, on reaching idle, then asks the local
 * store for 20 more rows starting at the current list size, using the search that the activity's
 * searchType selects. New rows are appended to the shared dataList, and haveMoreData is cleared
 * once a page comes back short, which stops later loads.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.model.CrmUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动监听器
 * 
 */
public class CrmScrollListener implements AbsListView.OnScrollListener {
	boolean atBottom;
	final CrmActivity activity;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// e.g. first item 10 plus 8 visible equals a total of 18, so the last row is on screen. An
		// empty list never counts as the bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			if (atBottom) {
				if (!activity.isloading && activity.haveMoreData) {
					List<CrmUserInfo> infoList = new ArrayList<CrmUserInfo>();
					int sizeTemp;
					// The current size is the offset, so each page starts right after the rows
					// already shown.
					activity.startsize = activity.dataList.size();
					try {
						// Types 0 to 3 pass no filter, the part filter, the order data, or the
						// search text. Any other value leaves infoList empty, which ends paging.
						if(activity.searchType==0){
							//默认搜索
							infoList = new CrmDao(activity.getBaseContext()).listCrms(activity.isShow,activity.userId,activity.startsize, 20, activity.searchType, null, activity.enterpriseCode, null);
						} else if (activity.searchType==1) {
							// 顶部搜索
							infoList = new CrmDao(activity.getBaseContext()).listCrms(activity.isShow,activity.userId,activity.startsize, 20, activity.searchType, activity.partData, activity.enterpriseCode, null);
						}else if (activity.searchType==2) {
							// 时间排序
							infoList = new CrmDao(activity.getBaseContext()).listCrms(activity.isShow,activity.userId,activity.startsize, 20, activity.searchType, activity.orderData, activity.enterpriseCode, null);
						}
						else if (activity.searchType==3){
							//模糊搜索
							infoList = new CrmDao(activity.getBaseContext()).listCrms(activity.isShow,activity.userId,activity.startsize, 20, activity.searchType, activity.searchData, activity.enterpriseCode, activity);
						}
						sizeTemp = infoList.size();
						activity.dataList.addAll(infoList);
					} catch (Exception e) {
						// A failed query leaves the switch without changing haveMoreData,
						// isloading or atBottom.
						break;
					}
					try {// 延迟
						Thread.sleep(300);
					} catch (Exception e) {

					}
					// e.g. a page of 20 keeps paging on, a page of 7 is shown and ends it, and a
					// page of 0 ends it without a redraw.
					if (sizeTemp == 0) {
						activity.haveMoreData = false;
					} else {
						activity.crmAdapter.notifyDataSetChanged();
						// Moves the selection one row past the first visible one.
						activity.crmList
								.setSelection(activity.crmList.getFirstVisiblePosition() + 1);
						if (sizeTemp != 20) {
							activity.haveMoreData = false;
						}
					}
					activity.isloading = false;
					atBottom = false;
				}
			}
			break;
		default:
			break;
		}
	}

	public CrmScrollListener(CrmActivity activity) {
		this.activity = activity;
		atBottom = false;
	}
}
