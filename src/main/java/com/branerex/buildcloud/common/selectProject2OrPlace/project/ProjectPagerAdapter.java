/*
 * Serves the fragment list given by SelectProject2Activity to a ViewPager, one page per fragment,
 * with no page titles.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

 class ProjectPagerAdapter extends FragmentPagerAdapter {
	 final SelectProject2Activity activity;
	 
		private List<SupportBaseFragment> pageFragments;

		public ProjectPagerAdapter(SelectProject2Activity activity,FragmentManager fm, List fragments) {
			super(fm);
			this.activity=activity;
			pageFragments = fragments;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, giving zero pages.
			return (pageFragments == null) ? 0 : pageFragments.size();
		}

		@Override
		public Fragment getItem(int i) {
			// Returns null for a null or empty list; otherwise i must be a valid index.
			if (pageFragments == null || pageFragments.size() == 0) {
				return null;
			}
			return pageFragments.get(i);
		}

		@Override
		public CharSequence getPageTitle(int pos) {
			return null;
		}

	}
