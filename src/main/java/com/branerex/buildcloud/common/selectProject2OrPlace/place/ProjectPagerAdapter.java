/*
 * Supplies the activity's view pager with the fixed list of fragments given at construction, one
 * page per list entry, and gives no page titles.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

class ProjectPagerAdapter extends FragmentPagerAdapter {
	
	private List<SupportBaseFragment> pages;
	final SelectProjectPlaceActivity activity;


	public ProjectPagerAdapter(SelectProjectPlaceActivity activity, FragmentManager fm, List pp) {
		super(fm);
		this.activity = activity;
		this.pages = pp;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager can be built before any fragments exist.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Fragment getItem(int index) {

		if (pages == null || pages.size() == 0) {
			return null;
		}

		return pages.get(index);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {

		return null;
	}
}
