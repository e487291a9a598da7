/*
 * Supplies the detail screen's fragments to its ViewPager in list order, so page n shows fragment
 * n.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

class WorkOrderPagerAdapter extends FragmentPagerAdapter {
	final WorkOrderDetailActivity activity;
    private List<SupportBaseFragment> fragments;
    public WorkOrderPagerAdapter(WorkOrderDetailActivity activitys, FragmentManager fm, List list) {
        super(fm);
        activity = activitys;
        fragments = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks getItem for a position in that
        // case.
        return fragments==null?0:fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || fragments.size() == 0)
        {
            return null;
        }
        final SupportBaseFragment linearFragment =  fragments.get(position);
        return linearFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page titles are supplied; the tab headers are the activity's text views, which the
        // tab listeners recolor.
        return null;
    }
}
