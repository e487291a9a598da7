/*
 * Handles the confirm dialog's buttons for a chosen row: the positive button returns that
 * project's id and name to the caller as the activity result and closes the picker.
 */
package com.branerex.buildcloud.common.selectProjects;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 项目选择确认监听
 */
class ProjectSelectListener implements ButtonClickListener {
	final ProjectActivity activity;
	/**
	 * Index into the activity's dataList, already shifted by itemClick.
	 */
	private final int position;

	ProjectSelectListener(ProjectActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onButtonClick(View v) {

		switch (v.getId()) {
		// Only the positive button acts; any other button id falls through and leaves the dialog's
		// own handling alone.
		case R.id.positiveButton:
			// 点击确定后返回data
			activity.setResult(
					Activity.RESULT_OK,
					activity.getIntent()
							.putExtra(
									"string1",
									activity.dataList.get(position)
											.getProjectId())
							.putExtra("string2",
									activity.dataList.get(position).getName()));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
