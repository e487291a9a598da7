/*
 * Closes the selection screen without setting a result when its back arrow is tapped; onCreate
 * attaches it to topBack.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.view.View;

/**
 * 返回视图的点击事件
 *
 */
class FinishClickListener implements View.OnClickListener {
	final Project2OrPlaceActivity activity;
	FinishClickListener(Project2OrPlaceActivity forumActivity) {
		this.activity = forumActivity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
