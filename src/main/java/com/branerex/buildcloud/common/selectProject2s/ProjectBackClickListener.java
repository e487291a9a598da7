/*
 * Finishes Project2Activity when the top back arrow is tapped, without setting a result itself.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.view.View;

 class ProjectBackClickListener implements View.OnClickListener {
	 final Project2Activity activity;
	 ProjectBackClickListener(final Project2Activity activity) {
		 this.activity = activity;
	 }
	 @Override
	 public void onClick(View arg0) {
		 activity.finish();
	 }
}
