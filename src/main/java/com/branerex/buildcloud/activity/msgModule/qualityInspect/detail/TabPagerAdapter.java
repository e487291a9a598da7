/*
 * Serves the detail screen's fragments to the ViewPager by list position, reporting zero pages
 * when no list is given and no page titles.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {
		final QualityInspectDetailActivity activity;
		private List<SupportBaseFragment> fragments;

		/**
		 * The raw List is kept as given and read as SupportBaseFragment items, so its order sets
		 * the page order.
		 */
		public TabPagerAdapter(QualityInspectDetailActivity qualityInspectDetailActivity, FragmentManager fm, List fragments) {
			super(fm);
			this.activity = qualityInspectDetailActivity;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}
		@Override
		public Fragment getItem(int arg0) {
			// A null or empty list yields null instead of a fragment.
			return fragments != null && fragments.size() != 0 ? fragments
					.get(arg0) : null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}
