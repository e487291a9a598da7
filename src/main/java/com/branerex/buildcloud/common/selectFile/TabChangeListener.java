/*
 * Moves the tab indicator and recolours the five tab labels when the pager changes page. The
 * indicator slides from the host's currIndex to the new page by a fixed per-tab step. currIndex is
 * then updated on the host so the next change starts from there.
 */
package com.branerex.buildcloud.common.selectFile;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabChangeListener implements ViewPager.OnPageChangeListener {
    final FileExplorerTabActivity activity;
    int step, step2;

    public TabChangeListener(FileExplorerTabActivity activity) {
        this.activity = activity;
        // Distance between adjacent tab positions, which is the indicator width plus the offset on
        // both sides; for example, offset 20 and bmpW 100 give 140 px.
        step = (activity.offset * 2) + activity.bmpW;
        step2 = step * 2;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    @Override
    public void onPageSelected(int arg0) {
        // Built before currIndex changes because it starts at the old position; moving from page 0
        // to page 2 with a step of 140 slides from x 0 to x 280.
        Animation animation = new TranslateAnimation(step * activity.currIndex, step * arg0, 0, 0);
        activity.currIndex = arg0;
        // Keeps the indicator at its end position after the 300 ms animation instead of snapping
        // back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        activity.imageView.startAnimation(animation);
        // Exactly one label gets the selected colour; a page index above 4 leaves all colours as
        // they were.
        switch (arg0) {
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
        }
    }
}
