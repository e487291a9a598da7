/*
 * Handles a click on one of the three tab headers: it highlights the header at the index fixed at
 * construction and moves the ViewPager there. When that index differs from the current page, the
 * pager's page-selected callback in TabPageChangeListener updates currIndex and the indicator and
 * repeats this colouring.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	private int tabIndex = 1;
	final SafetyInspectActivity activity;

	public TabClickListener(SafetyInspectActivity activity, int i) {
		this.activity = activity;
		this.tabIndex = i;
	}

	@Override
	public void onClick(View v) {
		switch (tabIndex) {
		case 0:
			activity.create.setTextColor(activity.selectedColor);
			activity.partake.setTextColor(activity.unSelectedColor);
			activity.responsibility.setTextColor(activity.unSelectedColor);
			break;
		case 1:
			activity.create.setTextColor(activity.unSelectedColor);
			activity.partake.setTextColor(activity.selectedColor);
			activity.responsibility.setTextColor(activity.unSelectedColor);
			break;
		case 2:
			activity.create.setTextColor(activity.unSelectedColor);
			activity.partake.setTextColor(activity.unSelectedColor);
			activity.responsibility.setTextColor(activity.selectedColor);
			break;
		}
		activity.viewPager.setCurrentItem(tabIndex);
	}
};
