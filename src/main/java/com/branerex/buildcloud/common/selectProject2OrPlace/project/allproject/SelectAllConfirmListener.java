/*
 * Handles the buttons of the select-all confirmation dialog. Only the positive button acts: it
 * sets RESULT_OK on the activity, putting "-1" in both "string1" and "string2" of the activity's
 * own intent, and finishes the activity. Other buttons do nothing.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class SelectAllConfirmListener implements ButtonClickListener {
	final SelectAllListener parent;

	SelectAllConfirmListener(SelectAllListener parent) {
		this.parent = parent;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			parent.fragment.act.setResult(
					Activity.RESULT_OK, parent.fragment.act.getIntent()
							.putExtra("string1", "-1").putExtra("string2", "-1"));
			parent.fragment.act.finish();
			break;

		default:
			break;
		}
	}
}
