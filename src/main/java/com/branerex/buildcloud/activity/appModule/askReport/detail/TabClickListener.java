/*
 * Click handler for one tab of the detail screen: it highlights its own tab label, greys out the
 * other two, and moves the pager to the page with the same index.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.view.View;
import android.view.View.OnClickListener;

class TabClickListener implements OnClickListener {

	final AskReportDetailActivity activity;
	/**
	 * Tab and page index, 0 to 2; an index outside that range changes no colours but is still
	 * passed to the pager.
	 */
	private int tabIndex = 1;

	public TabClickListener(AskReportDetailActivity _activity, int _currentIndex) {
		activity = _activity;
		tabIndex = _currentIndex;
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
		}
		// The page is switched after the colours are set.
		activity.viewPager.setCurrentItem(tabIndex);
	}
}
