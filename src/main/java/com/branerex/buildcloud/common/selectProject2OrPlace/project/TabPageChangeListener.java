/*
 * Keeps the header in step with the ViewPager. On each page selection it slides the indicator
 * image from the old tab to the new one and recolours the two tab labels. Only onPageSelected
 * acts; both scroll callbacks are empty.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener{
	final SelectProject2Activity activity;
	
	
	int tabSlideWidth;				//顶部导航条标识宽度
	int twoTabSlideWidth;
	
	public TabPageChangeListener(SelectProject2Activity activity){
		this.activity=activity;
		// One tab step is the indicator width plus its offset on both sides; bmpW 100 and offset
		// 20 give 140.
		tabSlideWidth=activity.bmpW + 2 * activity.offset;
		twoTabSlideWidth = 2 * tabSlideWidth;
	}		
	
	//滑动状态改变时触发
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	//页面滑动中触发
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	
	//页面改变后触发
	@Override
	public void onPageSelected(int arg0) {
		// Slides along x from the old tab to the new one, from 0 to 140 when going from page 0 to
		// 1; currIndex is updated after, so the start uses the previous page.
		Animation animation = new TranslateAnimation(tabSlideWidth * activity.currIndex,
				tabSlideWidth * arg0, 0, 0);
		activity.currIndex = arg0;
		// FillAfter keeps the indicator at its end position once the 300 ms animation ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.imageView.startAnimation(animation);
		switch (arg0) {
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
		}
	}
}
