/*
 * Handles a tap on one of the three tabs: colours that tab as selected and the other two as
 * unselected, then moves the ViewPager to the matching page.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	// 自定义tarbar点击事件
	final QualityInspectActivity activity;
	/**
	 * The page index for this tab, 0 to 2. The default of 1 is always replaced by the constructor.
	 */
	private int tabIndex = 1;

	public TabClickListener(QualityInspectActivity qualityActivity, int tabIndex) {
		this.activity = qualityActivity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View view) {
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
		default:
			break;
		}
		// When the page actually changes, TabPageChangeListener.onPageSelected then recolours the
		// tabs and moves the underline. An index outside 0 to 2 changes no colours.
		activity.viewPager.setCurrentItem(tabIndex); // 切换到对应页面
	}
}
