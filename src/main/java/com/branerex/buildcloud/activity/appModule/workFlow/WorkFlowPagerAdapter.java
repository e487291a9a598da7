/*
 * Serves the activity's fragment list to the ViewPager: the count is the list size, and each
 * position returns the fragment at that index.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

class WorkFlowPagerAdapter extends FragmentPagerAdapter {
    final WorkFlowActivity activity;
    private List<SupportBaseFragment> fragments;

    public WorkFlowPagerAdapter(WorkFlowActivity activity, FragmentManager fm, List<SupportBaseFragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    /**
     * 每个FM对象
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields null; otherwise position must lie within the list, because
        // get throws beyond it.
        return (fragments != null && fragments.size() != 0) ? fragments.get(position) : null;
    }

    /**
     * 获取fragment的个数
     * @return
     */
    @Override
    public int getCount() {
        return (fragments == null) ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page titles are given; the tab labels are separate TextViews.
        return null;
    }
}
