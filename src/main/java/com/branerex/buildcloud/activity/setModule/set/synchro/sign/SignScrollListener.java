/*
 * Reveals more already-downloaded sign records when the list comes to rest at its last row.
 * onScroll tracks whether the end is visible, and on idle onScrollStateChanged copies the next
 * slice of activity.dataListView into dataList and refreshes the adapter; no network request is
 * made.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.sign;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public class SignScrollListener implements AbsListView.OnScrollListener{
	
	boolean atEnd = false;
	
	final SynchroSignActivity activity;
	
	public SignScrollListener(SynchroSignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. first 5, visible 15, total 20 sets atEnd; a list with no items never does.
		if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0){
			atEnd = true;
		} else {
			atEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
			case OnScrollListener.SCROLL_STATE_IDLE:
				if(atEnd){
					// When dataListView holds more than dataList's size plus 20, a 19-item slice
					// starting at dataList's size is appended; e.g. 19 shown of 60 appends indices
					// 19 to 37. Otherwise the whole remainder is appended, and nothing happens
					// once both sizes match.
					if(null != activity.dataListView && activity.dataListView.size() > (activity.dataList.size() + 20)){
						activity.dataList.addAll(activity.dataListView.subList(activity.dataList.size(), activity.dataList.size()+19));
						activity.adapter.notifyDataSetChanged();
					}else{
						if(activity.dataList.size() != activity.dataListView.size()){
							activity.dataList.addAll(activity.dataListView.subList(activity.dataList.size(), activity.dataListView.size()));
							activity.adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
		}
	}
}
