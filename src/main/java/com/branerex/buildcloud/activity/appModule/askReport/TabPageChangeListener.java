/*
 * Keeps the header in step with the ViewPager. On each page selection it slides the indicator
 * image from the old tab's position to the new one, records the new index in currIndex and
 * recolors the three labels.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final AskReportActivity activity;

	public TabPageChangeListener(AskReportActivity askReportActivity) {
		activity = askReportActivity;
		// Computed once from offset and bmpW, so the activity must measure both before this
		// listener is built; an offset of 120 and a bmpW of 120 give a 360 px step.
		tabWidth = activity.offset * 2 + activity.bmpW;
		doubleTabWidth = tabWidth * 2;
	}
    
    int tabWidth;
    int doubleTabWidth; // 页卡1 -> 页卡3 偏移量
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/** 选中时，切换状态 **/
	@Override
	public void onPageSelected(int index) {
		// The animation is built before currIndex is overwritten because its start position uses
		// the old index; moving from tab 0 to tab 2 with a 360 px step slides the indicator from 0
		// to 720.
		Animation animation = new TranslateAnimation(tabWidth * activity.currIndex, tabWidth * index, 0, 0);
		activity.currIndex = index;
		animation.setFillAfter(true);// true:图片停在动画结束位置
		animation.setDuration(300);			
		activity.imageView.startAnimation(animation);
		switch (index) {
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
	}
}
