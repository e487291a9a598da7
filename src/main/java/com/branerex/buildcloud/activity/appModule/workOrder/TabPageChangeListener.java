/*
 * Slides the tab cursor image and recolors the three tab labels when the pager selects a page; the
 * activity's offset and bmpW must be set before construction, and currIndex is state shared with
 * the activity.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements OnPageChangeListener
{
	final WorkOrderActivity activity;

	public TabPageChangeListener(WorkOrderActivity workOrderActivity)
	{
		this.activity=workOrderActivity;
		// Per-tab step is the image width plus a margin on each side, e.g. offset 10 and bmpW 100
		// give 120.
		cursorOffset = activity.offset * 2 + activity.bmpW;
		pageOffset = cursorOffset * 2;
	}
	
	int cursorOffset;
	int pageOffset;
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageSelected(int newIndex)
	{
		// Uses the old currIndex before overwriting it, so moving from tab 0 to 2 at 120 slides x
		// from 0 to 240.
		Animation animation = new TranslateAnimation(cursorOffset * activity.currIndex,
				cursorOffset * newIndex, 0, 0);
		activity.currIndex = newIndex;
		// Holds the cursor at its end position.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.imageView.startAnimation(animation);
		
		// Indexes above 2 leave the colors unchanged.
		switch (newIndex)
		{
		case 0:
			activity.orderCreate.setTextColor(activity.selectedColor);
			activity.orderPartake.setTextColor(activity.unSelectedColor);
			activity.orderResponsibility.setTextColor(activity.unSelectedColor);
			break;
		case 1:
			activity.orderCreate.setTextColor(activity.unSelectedColor);
			activity.orderPartake.setTextColor(activity.selectedColor);
			activity.orderResponsibility.setTextColor(activity.unSelectedColor);
			break;
		case 2:
			activity.orderCreate.setTextColor(activity.unSelectedColor);
			activity.orderPartake.setTextColor(activity.unSelectedColor);
			activity.orderResponsibility.setTextColor(activity.selectedColor);
			break;
		}	
	}
}
