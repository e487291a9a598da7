/*
 * Handles a tap on one of the three tab labels. It colours the tapped tab as selected and the
 * others as unselected, then switches the ViewPager to that index. PageChangeListener then moves
 * the indicator and updates currIndex.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final WorkFlowActivity activity;
    /**
     * The initial 1 is always replaced by the constructor argument, 0 to 2.
     */
    private int tabIndex = 1;

    public TabClickListener(WorkFlowActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View view) {
        switch (tabIndex) {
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
        // Colouring first gives immediate feedback; when the index differs from the current page,
        // onPageSelected applies the same colours again.
        activity.viewPager.setCurrentItem(tabIndex);
    }
}
