/*
 * Reacts to the confirmation opened by ItemSelectClickListener: on the positive button it puts the
 * chosen project's id and name under "string1" and "string2" on the activity's own intent, returns
 * it with RESULT_OK and closes the screen.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 每项选择的确认框
 *
 */
class ItemSelectDialogListener implements ButtonClickListener {
	final ItemSelectClickListener parent;
	private final Project2 project;
	ItemSelectDialogListener(ItemSelectClickListener parent,final Project2 project) {
		this.parent = parent;
		this.project = project;
	}


	@Override
	public void onButtonClick(View view) {
		// Any other button id does nothing here, so the row stays marked and the screen stays
		// open.
		switch (view.getId()) {
		case R.id.positiveButton :
			parent.adapter.activity.setResult(Activity.RESULT_OK, parent.adapter.activity.getIntent().putExtra("string1", project.getId()).putExtra("string2", project.getName()));
			parent.adapter.activity.finish();
			break;
		}
	}

}
