/*
 * On click, builds a SearchPopupWindow seeded with the activity's current search data, stores it
 * on the activity and toggles it below iv_app_moreLinearLayout.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.view.View;

//设置监听
class SearchClickListener implements View.OnClickListener {
	final SelectProject2Activity activity;
	
	SearchClickListener(SelectProject2Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// A new window is created on each click, so toggle finds it hidden and shows it.
		activity.searchPopWindow = new SearchPopupWindow(activity,activity.data);
		activity.searchPopWindow.toggle(activity.iv_app_moreLinearLayout);// 显示和隐藏
	}
}
