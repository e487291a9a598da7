/*
 * Receives the button taps of the confirm dialog opened from a row's select icon. Only the
 * positive button acts. It adds the project id as "string1" and the name as "string2" to the
 * activity's own intent, sets that intent as RESULT_OK data and finishes the activity. Other
 * buttons do nothing.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ButtonClickListener;

 class ProjectSelectDialogListener implements ButtonClickListener {
	 final ProjectSelectClickListener parentListener;
	 private final Project2 project;
	 ProjectSelectDialogListener(final ProjectSelectClickListener parentListener, 
			 final Project2 project) {
		 this.parentListener = parentListener;
		 this.project = project;
	 }

	 @Override
	 public void onButtonClick(View view) {
		 switch (view.getId()) {
		 case R.id.positiveButton:
			 parentListener.adapter.activity.setResult(Activity.RESULT_OK, 
					 parentListener.adapter.activity.getIntent().putExtra("string1", project.getId()).putExtra("string2", project.getName()));
			 parentListener.adapter.activity.finish();
			 break;
		 }
	 }
}
