/*
 * Confirm-dialog button handler, created for each list tap with a dataList index. On the positive
 * button it stores the chosen project's id and name in the activity's own launch intent, sets
 * RESULT_OK and closes the screen.
 */
package com.branerex.buildcloud.common.selectProject1s;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ProjectSelectListener implements ButtonClickListener {
	final Project1Activity activity;
	private final int position;

	ProjectSelectListener(Project1Activity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onButtonClick(View view) {
		// Only the positive button acts; any other id falls through with no effect.
		switch (view.getId()) {
		case R.id.positiveButton:
			// string1 carries the project id and string2 the name, both
			// taken from dataList at the given index.
			activity.setResult(
					Activity.RESULT_OK,
					activity.getIntent()
							.putExtra("string1",
									activity.dataList
											.get(this.position).getProjectId())
							.putExtra("string2",
									activity.dataList
											.get(this.position).getName()));
			activity.finish();
			break;
		}
	}
}
