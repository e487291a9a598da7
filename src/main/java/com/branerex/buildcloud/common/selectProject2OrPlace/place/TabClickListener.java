/*
 * Switches the two-tab header: a click colours the chosen tab, shows the extra controls only for
 * tab 1, then moves the activity's pager to that page.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.view.View;

class TabClickListener implements View.OnClickListener{
	final SelectProjectPlaceActivity activity;
	private int tabIndex = 1;
	
	public TabClickListener(SelectProjectPlaceActivity activity,int index){
		this.activity = activity;
		this.tabIndex = index;
	}
	
	@Override
	public void onClick(View arg0) {
		// Any index other than 0 or 1 leaves the styling unchanged but still sets the pager to
		// that index.
		switch (tabIndex) {
		case 0:
			activity.common.setTextColor(activity.selectedColor);
			activity.all.setTextColor(activity.unSelectedColor);
			activity.tv_checked.setVisibility(View.GONE);
			activity.iv_app_moreLinearLayout.setVisibility(View.GONE);
			activity.iv_more.setVisibility(View.GONE);
			break;
		case 1:
			activity.common.setTextColor(activity.unSelectedColor);
			activity.all.setTextColor(activity.selectedColor);
			activity.tv_checked.setVisibility(View.VISIBLE);
			activity.iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
			activity.iv_more.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		activity.viewPager.setCurrentItem(tabIndex);
	}
	
}
