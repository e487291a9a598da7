/*
 * Closes the detail activity it was built with when clicked; onCreate attaches it to the top back
 * arrow.
 */
package com.branerex.buildcloud.common.selectProject2s.detail;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {

	final Project2DetailActivity activity;
	
	FinishClickListener(Project2DetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
