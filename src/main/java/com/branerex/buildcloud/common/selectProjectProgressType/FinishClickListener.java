/*
 * Closes the given ProjectProgressTypeActivity on click. onCreate attaches it to the top back
 * button.
 */
package com.branerex.buildcloud.common.selectProjectProgressType;

import android.view.View;

/**
 * 返回按钮，关闭页面
 * 
 *
 */
class FinishClickListener implements View.OnClickListener {
	final ProjectProgressTypeActivity activity;
	FinishClickListener(ProjectProgressTypeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
