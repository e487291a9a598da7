/*
 * Switches the two-tab header: index 0 highlights common and hides tv_checked, index 1 highlights
 * all and shows it, and any index then moves the ViewPager to that page.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.view.View;

//设置监听
class TabClickListener implements View.OnClickListener {
	final SelectProject2Activity activity;
	
	/**
	 * The constructor overwrites this default of 1.
	 */
	private int tabIndex = 1;
	public TabClickListener(SelectProject2Activity activity,int i) {
		this.activity=activity;
		this.tabIndex = i;
	}
	@Override
	public void onClick(View v) {
		switch (tabIndex) {
		case 0:
			activity.common.setTextColor(activity.selectedColor);
			activity.all.setTextColor(activity.unSelectedColor);
			activity.tv_checked.setVisibility(View.GONE);		//选择"常用/全部"控件隐藏
			break;
		case 1:
			activity.common.setTextColor(activity.unSelectedColor);
			activity.all.setTextColor(activity.selectedColor);
			activity.tv_checked.setVisibility(View.VISIBLE);	//选择"常用/全部"控件显示
			break;
		default:
			break;
		}
		activity.viewPager.setCurrentItem(tabIndex);
	}
}
