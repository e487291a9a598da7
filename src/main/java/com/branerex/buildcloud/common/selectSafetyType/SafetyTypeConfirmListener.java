/*
 * Responds only to the confirm dialog's positive button. It sets RESULT_OK on the launch intent
 * with the type's id as a string under "string1" and its name under "string2", then closes the
 * screen.
 */
package com.branerex.buildcloud.common.selectSafetyType;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class SafetyTypeConfirmListener implements ButtonClickListener {
	final SafetyTypeActivity activity;
	private final int position;

	/**
	 * pString holds the dataList index, already shifted down by one from the row position.
	 */
	SafetyTypeConfirmListener(SafetyTypeActivity activity, int pString) {
		this.activity = activity;
		this.position = pString;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("string1",activity.dataList.get(position).getId()+"").putExtra("string2", activity.dataList.get(position).getTypeName()));
			activity.finish();
			break;
		}
	}
}
