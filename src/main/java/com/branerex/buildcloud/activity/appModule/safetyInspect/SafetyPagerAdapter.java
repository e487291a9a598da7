/*
 * Supplies the activity's fragment list to the ViewPager in list order, so page indexes 0, 1 and 2
 * match currIndex and the header order. A null list gives zero pages, getItem returns null only
 * when the list is null or empty, and no page titles are given.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

class SafetyPagerAdapter extends FragmentPagerAdapter {

	final SafetyInspectActivity activity;
	private List<SupportBaseFragment> data;

	public SafetyPagerAdapter(SafetyInspectActivity safetyInspectActivity, FragmentManager fm, List data) {
		super(fm);
		activity = safetyInspectActivity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return (data == null) ? 0 : data.size();
	}

	@Override
	public Fragment getItem(int i) {
		return (data == null || data.size() == 0) ? null : data.get(i);
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return null;
	}
}
