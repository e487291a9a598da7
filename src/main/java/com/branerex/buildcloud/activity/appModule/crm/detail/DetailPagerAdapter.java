/*
 * Serves a fixed list of fragments to the detail ViewPager, with each position mapping straight to
 * the list index.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

/**
 * 装填fragment的适配器
 */
class DetailPagerAdapter extends FragmentPagerAdapter {
	final CrmDetailActivity activity;
	private List<SupportBaseFragment> pages;

	public DetailPagerAdapter(CrmDetailActivity activity, FragmentManager fm,
			List pages) {
		super(fm);
		this.activity=activity;
		this.pages = pages;
	}
	
	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		// A null list yields no pages, and an empty list makes getItem return null instead of
		// indexing into it.
		return (pages == null || pages.size() == 0) ? null : pages.get(arg0);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}
}
