/*
 * Pages over a NodesFragment's fmMap and reads the map on every call, so the page count is the map
 * size and position n returns the entry under key n (null when that key is absent or the map is
 * empty); pages have no titles.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class NodePagerAdapter extends FragmentPagerAdapter {

	NodesFragment fragment;
	
	@Override
	public int getCount() {
		return fragment.fmMap == null ? 0 : fragment.fmMap.size();
	}

	@Override
	public Fragment getItem(int position) {
		if(fragment.fmMap == null || fragment.fmMap.size() == 0){
			return null;
		}
		return fragment.fmMap.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	protected NodePagerAdapter(NodesFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}	

}
