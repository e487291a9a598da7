/*
 * Handles a click on one of the three tab labels: highlights that label, greys the other two, and
 * moves the ViewPager to the tab's page.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	private int tabIndex = 1;
	final QualityInspectDetailActivity activity;	
	public TabClickListener(QualityInspectDetailActivity qualityInspectDetailActivity, int index) {
		this.activity = qualityInspectDetailActivity;
		// The index given here replaces the default 1 and serves as both the colour case and the
		// page number.
		tabIndex = index;
	}
	
	@Override
	public void onClick(View v) {

		switch (tabIndex) {
		case 0:
			activity.result.setTextColor(activity.selectedColor);
			activity.disscuss.setTextColor(activity.unSelectedColor);
			activity.base.setTextColor(activity.unSelectedColor);
			break;
		case 1:
			activity.disscuss.setTextColor(activity.selectedColor);
			activity.base.setTextColor(activity.unSelectedColor);
			activity.result.setTextColor(activity.unSelectedColor);
			break;
		case 2:
			activity.base.setTextColor(activity.selectedColor);
			activity.disscuss.setTextColor(activity.unSelectedColor);
			activity.result.setTextColor(activity.unSelectedColor);
			break;

		default:
			break;
		}
		// An index outside 0 to 2 changes no colour but is still passed to setCurrentItem.
		activity.viewPager.setCurrentItem(tabIndex);
	}
}
