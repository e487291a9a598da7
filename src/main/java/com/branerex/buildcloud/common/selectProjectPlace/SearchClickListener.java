/*
 * Opens a new search popup below iv_app_moreLinearLayout, prefilled from the activity's current
 * filter, each time the search icon is tapped.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final ProjectPlaceActivity activity;

    SearchClickListener(ProjectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchPopWindow = new SearchPopupWindow(activity, activity.data);
        activity.searchPopWindow.toggleDropDown(activity.iv_app_moreLinearLayout);
    }
}
