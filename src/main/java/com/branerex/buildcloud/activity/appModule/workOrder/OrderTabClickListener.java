/*
 * Handles a click on one of the work-order tabs by giving that tab's label the selected colour,
 * the other two the unselected colour, and paging the activity's ViewPager to the same index.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.view.View;
import android.view.View.OnClickListener;

class OrderTabClickListener implements OnClickListener {

    final WorkOrderActivity activity;

    /**
     * Fixed at construction; 0, 1 and 2 select orderCreate, orderPartake and orderResponsibility.
     */
    private int index = 1;

    public OrderTabClickListener(WorkOrderActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

        switch (index) {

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

        // Any other index leaves the colours as they are, but the ViewPager is still paged to it.
        default:
            break;
        }

        activity.viewPager.setCurrentItem(index);
    }
}
