/*
 * Handles a tap on one header label: it colors the tapped label with selectedColor and the other
 * two with unSelectedColor, then moves the pager to that tab's index. When the page actually
 * changes, TabPageChangeListener also runs, repeating the coloring, sliding the indicator and
 * updating currIndex.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final AskReportActivity activity;

	public TabClickListener(AskReportActivity askReportActivity,int index)
	{
		activity = askReportActivity;
		tabIndex = 1;
		tabIndex = index;
	}
    
    private int tabIndex;
    @Override
    public void onClick(View v) {
		switch (tabIndex) {
		case 0:
			activity.orderCreate.setTextColor(activity.selectedColor);
			activity.orderPartake.setTextColor(activity.unSelectedColor);
			activity.storage.setTextColor(activity.unSelectedColor);
			break;
		case 1:
			activity.orderCreate.setTextColor(activity.unSelectedColor);
			activity.orderPartake.setTextColor(activity.selectedColor);
			activity.storage.setTextColor(activity.unSelectedColor);
			break;
		case 2:
			activity.storage.setTextColor(activity.selectedColor);
			activity.orderCreate.setTextColor(activity.unSelectedColor);
			activity.orderPartake.setTextColor(activity.unSelectedColor);
			break;
		}
		activity.viewPager.setCurrentItem(tabIndex);
    }
}
