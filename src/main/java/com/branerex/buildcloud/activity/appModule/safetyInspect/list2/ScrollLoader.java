/*
 * Appends the next page of inspections to a SafetyListFragment when the list comes to rest at its
 * last row, using the fragment's startsize, pagesize, haveMoreData and isloading fields. onScroll
 * only records whether the bottom is in view, and onScrollStateChanged does the synchronous fetch
 * on IDLE.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list2;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.ArrayList;
import java.util.List;

public class ScrollLoader implements AbsListView.OnScrollListener {
	final SafetyListFragment fragment;
	boolean atBottom;
	public ScrollLoader(SafetyListFragment fragment) {
		this.fragment = fragment;
		atBottom = false;
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,int visibleItemCount, 
	     int totalItemCount) { 
		// Set while the last row is visible, cleared when the list scrolls away from it.
		if((firstVisibleItem + visibleItemCount == totalItemCount)&&totalItemCount>0){
			// With first 15, visible 5 and total 20, the sum 20 equals the total, so the list is
			// at the bottom; an empty list never counts.
			atBottom = true;
		}else{
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) { 
		switch (scrollState) { 
		  case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
			  if (atBottom) { // 如果停止了并且到了底部 
			  // 滚动到底部时加载下一页
				  if(!fragment.isloading&&fragment.haveMoreData) {
					  List<SafetyInspectItem> moreData = new ArrayList<SafetyInspectItem>();
					  // With 20 rows loaded, the query starts at offset 20 and asks for up to 20
					  // more.
					  fragment.startsize=fragment.dataList.size();
					  int resultSize=0;
					  try{
						  moreData = new SafetyInspectDao(fragment
								  .getActivity())
									.searchInspects(fragment.userId,fragment.startsize,
											fragment.pagesize, "partake", fragment.data,
											fragment.enterpriseCode);
						  resultSize=moreData.size();
						  fragment.dataList.addAll(moreData);
					  }catch (Exception e) {
						  // On a query exception, atBottom stays true, so the next idle at the
						  // bottom retries.
						  break;
					  }
					  try {
						// Pauses the UI thread, where scroll callbacks run, for 300 ms.
						Thread.sleep(300);
					} catch (Exception e) {

					}
					if(resultSize!=0){
						fragment.orderAdapter.notifyDataSetChanged();
						int scroll=fragment.orderList.getFirstVisiblePosition();
						fragment.orderList.setSelection(scroll+1);
						// A page of 7 against a page size of 20 ends paging, as does an empty
						// page.
						if(resultSize!=fragment.pagesize){
							fragment.haveMoreData = false;
						}
					}else{
						fragment.haveMoreData = false;
					}
					 fragment.isloading = false;
					 atBottom = false;
				  }
			  } 
			  break; 
		  case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
		   break; 
		  case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 
		   break; 
		  default: 
		   break; 
		 } 
	}

}
