package com.branerex.buildcloud.common.selectProjectProgressType;

import android.view.View;

/**
 * 返回按钮，关闭页面
 * 
 *
 */
class FinishClickListener implements View.OnClickListener {
	final ProjectProgressTypeActivity activity;
	/**
	 * Closes the screen without setting a result for the caller.
	 */
	FinishClickListener(ProjectProgressTypeActivity paramActivity) {
		this.activity = paramActivity;
	}

	public void onClick(View paramView) {
		activity.finish();
	}
}
