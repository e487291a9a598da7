/*
 * Reacts to page changes in the activity's pager by sliding the cursor image under the tabs and
 * restyling them. It reads and updates the activity's currIndex, so each animation starts where
 * the previous one ended.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener{

    int cursorStep;
    int cursorDoubleStep;
    final SelectProjectPlaceActivity activity;
	
    public TabPageChangeListener(SelectProjectPlaceActivity activity){
    	this.activity = activity;
        // One tab step is the bitmap width plus the offset on both sides; with offset 10 and bmpW
        // 60 the step is 80 pixels.
        cursorStep = activity.offset * 2 + activity.bmpW;
    	cursorDoubleStep = cursorStep * 2;
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int index) {
        // Moving from page 0 to page 1 with a step of 80 translates x from 0 to 80, and fill-after
        // keeps the cursor there.
        Animation animation = new TranslateAnimation(
        		cursorStep * activity.currIndex, cursorStep * index,0, 0);
        activity.currIndex = index;
        animation.setFillAfter(true);//True:图片停在动画结束位置
        animation.setDuration(300);
        activity.imageView.startAnimation(animation);
        switch (index) {
		case 0:
			activity.common.setTextColor(activity.selectedColor);
			activity.all.setTextColor(activity.unSelectedColor);
			activity.tv_checked.setVisibility(View.GONE);
			activity.iv_app_moreLinearLayout.setVisibility(View.GONE);
			activity.iv_more.setVisibility(View.GONE);
			break;
		case 1:
			activity.common.setTextColor(activity.unSelectedColor);
			activity.all.setTextColor(activity.selectedColor);
			activity.tv_checked.setVisibility(View.VISIBLE);
			activity.iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
			activity.iv_more.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
	}
	
}
