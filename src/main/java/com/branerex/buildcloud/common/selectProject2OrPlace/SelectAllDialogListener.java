/*
 * On the positive button of the all confirmation, returns RESULT_OK with "-1" under both "string1"
 * and "string2" on the activity's intent and closes it; other buttons do nothing, so the list
 * stays unmarked.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 全选的确认框
 *
 */
class SelectAllDialogListener implements ButtonClickListener {
	final SelectAllClickListener parent;
	SelectAllDialogListener(SelectAllClickListener parent) {
		this.parent = parent;
	}


	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton :
			parent.activity.setResult(Activity.RESULT_OK, parent.activity.getIntent().putExtra("string1", "-1").putExtra("string2", "-1"));
			parent.activity.finish();
			break;
		}
	}

}
