/*
 * Closes the work-type picker without setting a result when the top-bar back arrow is tapped.
 */
package com.branerex.buildcloud.common.selectWorkType;

import android.view.View;

class TopBackClickListener implements View.OnClickListener {

	final WorkTypeActivity activity;

	/**
	 *这个是返回按钮的监听
	 * @param activity
	 */

	TopBackClickListener(WorkTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
