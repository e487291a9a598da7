/*
 * Handles clicks on one tab label: it colors that label as selected, colors the other two as
 * unselected, then moves the ViewPager to the tab's index.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    /**
     * The constructor always overwrites this default.
     */
    private int tabIndex = 1;
    final SafetyInspectDetailActivity activity;

    public TabClickListener(SafetyInspectDetailActivity safetyActivty, int index) {
        this.activity = safetyActivty;
        this.tabIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Index 0 is result, 1 is the discussion label (disscuss) and 2 is base. Any other index
        // changes no colors but is still passed to setCurrentItem.
        switch (tabIndex) {
            case 0:
                activity.result.setTextColor(activity.selectedColor);
                activity.disscuss.setTextColor(activity.unSelectedColor);
                activity.base.setTextColor(activity.unSelectedColor);
                break;
            case 1:
                activity.disscuss.setTextColor(activity.selectedColor);
                activity.base.setTextColor(activity.unSelectedColor);
                activity.result.setTextColor(activity.unSelectedColor);
                break;
            case 2:
                activity.base.setTextColor(activity.selectedColor);
                activity.disscuss.setTextColor(activity.unSelectedColor);
                activity.result.setTextColor(activity.unSelectedColor);
                break;
        }
        activity.viewPager.setCurrentItem(tabIndex);
    }
}
