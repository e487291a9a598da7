/*
 * On every tap, builds a new Project2SearchPopup with the activity's current data filter and
 * toggles it at the top-right layout.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.view.View;

 class ProjectSearchClickListener implements View.OnClickListener {
	 final Project2Activity activity;

	 ProjectSearchClickListener(final Project2Activity activity) {
		 this.activity = activity;
	 }

	 @Override
	 public void onClick(View arg0) {
		 activity.searchPopWindow = new Project2SearchPopup(
				 activity, activity.data);
		 activity.searchPopWindow.togglePopup(activity.iv_app_moreLinearLayout);
	 }

}
