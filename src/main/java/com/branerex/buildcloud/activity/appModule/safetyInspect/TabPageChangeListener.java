/*
 * Keeps the indicator and header colours in step with the pager. On each page selection it slides
 * the indicator from the old tab to the new one, stores the new index as currIndex, and highlights
 * the matching header. Scroll callbacks are ignored.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	int stepWidth;
	int doubleStepWidth;
	final SafetyInspectActivity activity;

	public TabPageChangeListener(SafetyInspectActivity safetyInspectActivity) {
		activity = safetyInspectActivity;
		// Computed once from the activity's offset and bmpW; for example, 120 and 120 give a step
		// of 360 px per tab.
		stepWidth = activity.offset * 2 + activity.bmpW;
		doubleStepWidth = stepWidth * 2;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The start position uses currIndex before it is overwritten. For example, moving from tab
		// 1 to tab 2 with a 360 px step animates from 360 to 720, and fill-after leaves the
		// indicator there.
		Animation animation = new TranslateAnimation(activity.currIndex * stepWidth, arg0 * stepWidth, 0, 0);
		activity.currIndex = arg0;
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.imageView.startAnimation(animation);
		switch (arg0) {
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
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
