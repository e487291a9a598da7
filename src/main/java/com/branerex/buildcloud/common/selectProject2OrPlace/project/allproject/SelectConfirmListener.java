/*
 * Handles the buttons of the single-project confirmation dialog. On the positive button it sets
 * RESULT_OK with the chosen project's id in "string1" and its name in "string2", then finishes the
 * activity. Any other button leaves the marked selection and the screen unchanged.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ButtonClickListener;

class SelectConfirmListener implements ButtonClickListener {
	final SelectIconListener selectListener;
	private final Project2 project;

	SelectConfirmListener(SelectIconListener selectListener, Project2 project) {
		this.selectListener = selectListener;
		this.project = project;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			selectListener.adapter.activity
					.setResult(
							Activity.RESULT_OK,
							selectListener.adapter.activity.getIntent()
									.putExtra("string1", project.getId())
									.putExtra("string2", project.getName()));
			selectListener.adapter.activity.finish();
			break;

		default:
			break;
		}
	}

}
