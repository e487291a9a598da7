/*
 * Click handler for a progress row that passes the adapter's activity and its captured row
 * position to ProjectProgressHelper.agreeProgress.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.view.View;

class ProgressAltActionClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final int position;
	ProgressAltActionClickListener(ProgressListAdapter adapter,int position){
		outer=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		ProjectProgressHelper.agreeProgress(outer.activity, position);
	}
}
