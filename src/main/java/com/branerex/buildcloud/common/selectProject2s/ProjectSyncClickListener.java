/*
 * Handles the refresh button of Project2Activity. While a sync is running it only shows a wait
 * toast, so a second sync never starts. Otherwise it calls synchProject2.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.view.View;
import android.widget.Toast;

 class ProjectSyncClickListener implements View.OnClickListener {
	 final Project2Activity activity;
	 ProjectSyncClickListener(final Project2Activity activity) {
		 this.activity = activity;
	 }
	 @Override
	 public void onClick(View arg0) {
		 if (activity.isSynch) {
			 Toast.makeText(activity.getApplicationContext(), "请稍后,正在获取数据中...",
					 Toast.LENGTH_SHORT).show();
		 } else {
			 activity.synchProject2();
		 }
	 }
}
