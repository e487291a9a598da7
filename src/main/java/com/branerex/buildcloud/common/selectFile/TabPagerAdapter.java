/*
 * Supplies the pager with pages from the host activity's fragments array, which is read again on
 * every call.
 */
package com.branerex.buildcloud.common.selectFile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {
    final FileExplorerTabActivity activity;

    public TabPagerAdapter(FileExplorerTabActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array means no pages.
        return activity.fragments == null ? 0 : activity.fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is assumed to lie within the array; a null or empty array gives null.
        return ((activity.fragments != null && activity.fragments.length != 0) ? activity.fragments[position] : null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page titles are supplied.
        return null;
    }
}
