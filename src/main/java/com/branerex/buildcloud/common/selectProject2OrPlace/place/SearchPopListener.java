/*
 * On each click, builds a new search popup over the activity's current data, stores it on the
 * activity and toggles it using the more-button layout.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.view.View;

/**
 * 搜索
 */
class SearchPopListener implements View.OnClickListener {
	final SelectProjectPlaceActivity activity;


	SearchPopListener(SelectProjectPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchPopWindow = new SearchPopupWindow(activity,activity.data);
		activity.searchPopWindow.toggle(activity.iv_app_moreLinearLayout);
	}
	
}
