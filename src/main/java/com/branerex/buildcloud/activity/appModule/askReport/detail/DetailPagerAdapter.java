/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, treating a null
 * list as zero pages; no page has a title.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

/**
 * PagerAdapter适配器 ,子界面切换的适配器
 * 
 */
class DetailPagerAdapter extends FragmentPagerAdapter
{
	final AskReportDetailActivity activity;
	private List<SupportBaseFragment> pages;

	public DetailPagerAdapter(AskReportDetailActivity activity, FragmentManager fm,
			List<SupportBaseFragment> fragmentsList)
	{
		super(fm);

		
		this.activity = activity;
		this.pages = fragmentsList;
	}

	@Override
	public int getCount()
	{
		return this.pages == null ? 0 : this.pages.size();
	}

	@Override
	public Fragment getItem(int arg0)
	{
		// A null or empty list returns null instead of throwing. Otherwise the position is used
		// directly as the list index, so pages appear in list order.
		return (this.pages == null || this.pages.size() == 0) ? null : this.pages.get(arg0);
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return null;
	}
}
