/*
 * Pages the detail fragments cached in NodesFragment.fmMap, reading the map on every call so the
 * page count follows its current size. Positions are used directly as map keys, and titles are
 * always null.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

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
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null when the map is empty or has no entry at that key.
		return fragment.fmMap == null || fragment.fmMap.size()==0 ? null : fragment.fmMap.get(position);
	}

	protected NodePagerAdapter(NodesFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

}
