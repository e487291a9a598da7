/*
 * Serves the activity's fragments to the ViewPager by position, with no page titles.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

class QualityPagerAdapter extends FragmentPagerAdapter {

    final QualityInspectActivity activity;
    private List<SupportBaseFragment> fragmentList;

    /**
     * Keeps the same list object the activity holds, so the pager reads the activity's fragments
     * list directly.
     */
    public QualityPagerAdapter(QualityInspectActivity activity, FragmentManager fm, List list) {
        super(fm);
        this.activity = activity;
        this.fragmentList = list;
    }

    // 得到每个item
    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be from 0 to size - 1,
        // the range getCount reports.
        return ((this.fragmentList == null) || (this.fragmentList.size() == 0)) ? null : this.fragmentList
                .get(position);
    }

    // 每个条目的名字
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    // 条目总数
    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (this.fragmentList == null)
            return 0;

        return this.fragmentList.size();
    }
}
