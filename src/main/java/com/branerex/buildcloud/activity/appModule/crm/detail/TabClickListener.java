/*
 * Handles a tap on one of the three tab labels. It highlights the tapped label with the selected
 * color, dims the other two, and switches the pager to the same index.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
		final CrmDetailActivity activity;
		private int tabIndex = 1;
		public TabClickListener(CrmDetailActivity activity, int tabIndex) {
			this.activity = activity;
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Index 0 highlights result, 1 highlights disscuss and 2 highlights base; any other
			// index changes no colors but is still passed to the pager.
			switch (this.tabIndex) {
			case 0:
				activity.result.setTextColor(activity.selectedColor);
				activity.disscuss.setTextColor(activity.unSelectedColor);
				activity.base.setTextColor(activity.unSelectedColor);
				break;
			case 1:
				activity.disscuss.setTextColor(activity.selectedColor);
				activity.base.setTextColor(activity.unSelectedColor);
				activity.result.setTextColor(activity.unSelectedColor);
				break;
			case 2:
				activity.base.setTextColor(activity.selectedColor);
				activity.disscuss.setTextColor(activity.unSelectedColor);
				activity.result.setTextColor(activity.unSelectedColor);
				break;
			}
			activity.viewPager.setCurrentItem(this.tabIndex);
		}
	}
