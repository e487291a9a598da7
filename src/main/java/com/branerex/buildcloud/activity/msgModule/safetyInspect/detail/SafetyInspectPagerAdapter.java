/*
 * Feeds the detail screen's ViewPager from a list of fragments held by reference, so later changes
 * to that list are what the pager sees.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

class SafetyInspectPagerAdapter extends FragmentPagerAdapter {

    final SafetyInspectDetailActivity activity;

    private List<SupportBaseFragment> pages;

    /**
     * The raw List is expected to hold SupportBaseFragment pages.
     */
    public SafetyInspectPagerAdapter(SafetyInspectDetailActivity activity, FragmentManager fm, List pages) {
        super(fm);
        this.activity = activity;
        this.pages = pages;
    }


    @Override
    public int getCount() {

        // A null list gives zero pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {


        // A null or empty list gives null. Otherwise an index outside the list throws.
        return pages == null||pages.size()==0 ? null : pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // No page has a title.
        return null;
    }

}
