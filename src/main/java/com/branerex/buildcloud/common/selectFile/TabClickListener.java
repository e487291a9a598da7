/*
 * Moves the host activity's pager to a fixed tab when clicked and recolours the five tab labels so
 * that only the chosen one uses the selected colour. Each listener is built with one index from 0
 * to 4, and tab_1 to tab_5 match indices 0 to 4.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final FileExplorerTabActivity activity;

	/**
	 * The default of 1 is always overwritten by the constructor.
	 */
	private int tabIndex = 1;

	public TabClickListener(FileExplorerTabActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View arg0) {
		// An index outside 0 to 4 leaves every colour unchanged.
		switch (tabIndex) {
		case 0:
			activity.tab_1.setTextColor(activity.selectedColor);
			activity.tab_2.setTextColor(activity.unSelectedColor);
			activity.tab_3.setTextColor(activity.unSelectedColor);
			activity.tab_4.setTextColor(activity.unSelectedColor);
			activity.tab_5.setTextColor(activity.unSelectedColor);
			break;
		case 1:
			activity.tab_1.setTextColor(activity.unSelectedColor);
			activity.tab_2.setTextColor(activity.selectedColor);
			activity.tab_3.setTextColor(activity.unSelectedColor);
			activity.tab_4.setTextColor(activity.unSelectedColor);
			activity.tab_5.setTextColor(activity.unSelectedColor);
			break;
		case 2:
			activity.tab_1.setTextColor(activity.unSelectedColor);
			activity.tab_2.setTextColor(activity.unSelectedColor);
			activity.tab_3.setTextColor(activity.selectedColor);
			activity.tab_4.setTextColor(activity.unSelectedColor);
			activity.tab_5.setTextColor(activity.unSelectedColor);
			break;
		case 3:
			activity.tab_1.setTextColor(activity.unSelectedColor);
			activity.tab_2.setTextColor(activity.unSelectedColor);
			activity.tab_3.setTextColor(activity.unSelectedColor);
			activity.tab_4.setTextColor(activity.selectedColor);
			activity.tab_5.setTextColor(activity.unSelectedColor);
			break;
		case 4:
			activity.tab_1.setTextColor(activity.unSelectedColor);
			activity.tab_2.setTextColor(activity.unSelectedColor);
			activity.tab_3.setTextColor(activity.unSelectedColor);
			activity.tab_4.setTextColor(activity.unSelectedColor);
			activity.tab_5.setTextColor(activity.selectedColor);
			break;
		default:
			break;
		}
		// Runs after recolouring and for every index, including those the switch ignores.
		activity.mViewPager.setCurrentItem(tabIndex);
	}
}
