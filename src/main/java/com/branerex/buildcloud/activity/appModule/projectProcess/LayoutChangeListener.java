/*
 * Listens to global layout changes on rl_top and shows ll_toDiscuss while the height gap suggests
 * the soft keyboard is open, scrolling ppList so the chosen row sits above it.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.view.View;
import android.view.ViewTreeObserver;

import com.branerex.buildcloud.util.DensityUtil;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ProjectProgressActivity activity;

	LayoutChangeListener(ProjectProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// 根视图与顶部布局的高度差超过100时视为软键盘弹出
		int WrootViewH = activity.rl_top.getRootView().getHeight();
		int WcomposeH = activity.rl_top.getHeight();
		int Hn = WrootViewH - WcomposeH;
		if (Hn > 100) {
			// The mark flag makes the show-and-scroll step run once per opening rather than on
			// every layout pass.
			if (!activity.mark) {
				activity.ll_toDiscuss.setVisibility(View.VISIBLE);
				// This is the same test as position <= dataList.size() - 1; with position 4 and 10
				// rows, row 7 gets its top 51dp above the list's bottom edge.
				if (activity.position + 3 <= activity.dataList.size() + 2) {
					activity.ppList.setSelectionFromTop(activity.position + 3, activity.ppList.getHeight() - DensityUtil.dip2px(activity.getBaseContext(), 51));
				}
				activity.mark = true;
			}
		} else {
			if (activity.mark) {
				activity.ll_toDiscuss.setVisibility(View.GONE);
				activity.mark = false;
			}
		}
	}
}
