/*
 * Keeps the tab underline and tab colours in step with the ViewPager's selected page, and stores
 * that page in the activity's currIndex. onPageSelected slides the underline from the old page to
 * the new one, then colours the selected tab.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final QualityInspectActivity activity;
	int slideOffset;
	int doubleSlideOffset;

	public TabPageChangeListener(QualityInspectActivity activity) {
		this.activity = activity;

		// This is one tab's width: with offset 120 and bmpW 120 it is 360 pixels, the same as
		// dstBmpWidth in InitImageView. It is computed once, so offset and bmpW must already be
		// set.
		slideOffset = activity.offset * 2 + activity.bmpW; // 计算滑动宽度
		doubleSlideOffset = slideOffset * 2;
	}

	/**
	 * 获取条目改变时的下标值
	 *
	 * @param position
	 */
	@Override
	public void onPageSelected(int position) {

		// The start uses currIndex before the next line overwrites it. Going from page 1 to page 2
		// in that example slides the line from 360 to 720.
		Animation animation = new TranslateAnimation(slideOffset * activity.currIndex, slideOffset * position, 0, 0); // 计算滑动偏移量
		activity.currIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		activity.imageView.startAnimation(animation);// 开始动画

		switch (position) {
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
	}

	/**
	 * Scroll progress is ignored; the underline moves only when a page is selected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}
}
