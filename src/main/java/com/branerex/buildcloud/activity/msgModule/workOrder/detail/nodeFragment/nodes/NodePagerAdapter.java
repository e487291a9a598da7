/*
 * Pager adapter that serves the pages held in the owning NodesFragment's fmMap, where each key is
 * a page position. The count comes from the map's size, and a null map gives zero pages.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class NodePagerAdapter extends FragmentPagerAdapter {

	@Override
	public int getCount() {
		return nodesFragment.fmMap == null ? 0 : nodesFragment.fmMap.size();
	}

	NodesFragment nodesFragment;

	@Override
	public Fragment getItem(int position) {
		// An empty map or a position missing from it returns null rather than a fragment.
		return nodesFragment.fmMap == null || nodesFragment.fmMap.size() == 0 ? null : nodesFragment.fmMap
				.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	protected NodePagerAdapter(NodesFragment nodesFragment, FragmentManager fm) {
		super(fm);
		this.nodesFragment = nodesFragment;
	}

}
