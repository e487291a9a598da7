/*
 * Opens a new ProjectSearchPopup on each tap of the search icon, passes it the activity's current
 * search conditions and toggles it at the header's more area.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.view.View;

/**
 * 筛选
 */
class SearchClickListener implements View.OnClickListener {
	final Project2OrPlaceActivity activity;
	SearchClickListener(Project2OrPlaceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		
		activity.searchPopWindow = new ProjectSearchPopup(activity, activity.data);
		activity.searchPopWindow.toggle(activity.iv_app_moreLinearLayout);
	}

}
