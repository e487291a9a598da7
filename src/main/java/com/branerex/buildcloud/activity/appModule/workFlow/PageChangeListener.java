/*
 * Moves the tab indicator image and recolours the three tab labels whenever the ViewPager settles
 * on a new page. It also records that page in WorkFlowActivity.currIndex, which the search popup,
 * searchData and the back key read.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final WorkFlowActivity activity;
    int slideDistance;
    int doubleSlideDistance;

    public PageChangeListener(WorkFlowActivity activity) {
        this.activity = activity;
        // One tab cell's width is offset + bitmap + offset. Example: on a 1080 px screen with bmpW
        // 120, offset is 120, so slideDistance is 360. This needs InitImageView to have set offset
        // and bmpW before construction.
        slideDistance = activity.offset * 2 + activity.bmpW;
        doubleSlideDistance = slideDistance * 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Animates from the old tab's x to the new tab's x. currIndex must still hold the old page
        // here, which is why it is updated after this line. Example: from tab 0 to tab 2 with a
        // distance of 360, the indicator moves from 0 to 720.
        Animation animation = new TranslateAnimation(slideDistance * activity.currIndex, slideDistance * position, 0, 0);
        activity.currIndex = position;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        activity.imageView.startAnimation(animation);
        switch (position) {
            case 0:
                activity.tab1.setTextColor(activity.selectedColor);
                activity.tab2.setTextColor(activity.unSelectedColor);
                activity.tab3.setTextColor(activity.unSelectedColor);
                break;
            case 1:
                activity.tab1.setTextColor(activity.unSelectedColor);
                activity.tab2.setTextColor(activity.selectedColor);
                activity.tab3.setTextColor(activity.unSelectedColor);
                break;
            case 2:
                activity.tab1.setTextColor(activity.unSelectedColor);
                activity.tab2.setTextColor(activity.unSelectedColor);
                activity.tab3.setTextColor(activity.selectedColor);
                break;
        }
    }
}
