/*
 * Supplies the three report fragments to the ViewPager in list order, so each page index equals
 * the tab index used by the header listeners.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

/**
 * 页卡适配器
 */
class ReportPagerAdapter extends FragmentPagerAdapter {
    final AskReportActivity activity;

	/**
	 * The raw list is stored without a check, so its elements must be SupportBaseFragment
	 * instances.
	 */
	public ReportPagerAdapter(AskReportActivity askReportActivity,FragmentManager fm, List list)
	{
		super(fm);
		activity = askReportActivity;
		fragments = list;
	}
	
    private List<SupportBaseFragment> fragments;
    @Override
    public int getCount()
    {
		return fragments == null ? 0 : fragments.size();
  	}
  	
    @Override
    public Fragment getItem(int position) {
		// A null or empty list yields null instead of throwing; getCount is then 0.
		return fragments==null || fragments.size() == 0 ? null : fragments.get(position);
  	}
  	
    @Override
    public CharSequence getPageTitle(int position) {
		return null;
  	}
}
