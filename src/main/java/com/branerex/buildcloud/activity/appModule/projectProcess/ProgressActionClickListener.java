/*
 * Click handler for a progress row that passes the adapter's activity and the row position
 * captured at construction to ProjectProgressHelper.confirmDelete.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.view.View;

class ProgressActionClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final int position;
	ProgressActionClickListener(ProgressListAdapter adapter,int position){
		outer=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View arg0) {
		ProjectProgressHelper.confirmDelete(outer.activity, position);
	}

}
