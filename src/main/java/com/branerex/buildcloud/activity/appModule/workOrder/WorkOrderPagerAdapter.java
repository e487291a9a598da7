/*
 * Backs the work-order ViewPager with a fixed list of fragments supplied by the activity; a null
 * list yields zero pages.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

/**
 * Serves the given list as pager pages. Every element must be a SupportBaseFragment.
 */
class WorkOrderPagerAdapter extends FragmentPagerAdapter
{
	final WorkOrderActivity activity;

	/**
	 * The raw List is stored unchecked, so a wrong element type only fails when getItem returns
	 * it.
	 */
	public WorkOrderPagerAdapter(WorkOrderActivity activity2, FragmentManager fm, List postListFragments)
	{
		super(fm);
		this.activity=activity2;
		fragments = postListFragments;
	}

	private List<SupportBaseFragment> fragments;

	@Override
	public int getCount()
	{
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return null;
	}

	@Override
	public Fragment getItem(int position)
	{
		// Returns null for an empty list; FragmentPagerAdapter only requests positions below
		// getCount.
		return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
	}

}
