/*
 * Closes the owning SelectProject2Activity when the view this listener is attached to is clicked.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.view.View;

//设置监听
class FinishClickListener implements View.OnClickListener {
	final SelectProject2Activity activity;
	
	FinishClickListener(SelectProject2Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
