/*
 * Passes each slider page change to the activity, which moves the highlighted indicator dot
 * through setCurPoint and records the new page index in afterPage.
 */
package com.branerex.buildcloud.common.selectProject2s.detail;

import android.view.View;

import cn.w.song.widget.scroll.SlidePageView.OnPageViewChangedListener;

class PageChangeListener implements OnPageViewChangedListener {

	final Project2DetailActivity activity;
	
	PageChangeListener(Project2DetailActivity activity){
		this.activity = activity;
	}
	

	@Override
	public void OnPageViewChanged(int currentPage, View view) {
		activity.setCurPoint(currentPage);
		activity.afterPage = currentPage;
	}
	
}
