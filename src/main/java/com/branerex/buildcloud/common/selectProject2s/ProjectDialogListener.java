/*
 * Handles the confirm dialog opened by a row tap in Project2Activity. The positive button adds the
 * id and name of the project at the stored dataList index to the activity's own intent as
 * "string1" and "string2". It returns that intent as RESULT_OK and finishes. Other buttons do
 * nothing.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

 class ProjectDialogListener implements ButtonClickListener {
	 final Project2Activity activity;
	 private final int position;

	 ProjectDialogListener(final Project2Activity activity,
                           final int position) {
		 this.activity = activity;
		 this.position = position;
	 }
	 @Override
	 public void onButtonClick(View view) {
		 switch (view.getId()) {
		 case R.id.positiveButton:
			 activity.setResult(
					 Activity.RESULT_OK,
					 activity.getIntent()
					 .putExtra("string1",
							 activity.dataList.get(position).getId())
					 .putExtra("string2",
							 activity.dataList.get(position).getName()));
			 activity.finish();
			 break;
		 }
	 }

}
