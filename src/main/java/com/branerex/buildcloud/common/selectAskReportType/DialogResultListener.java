/*
 * Handles the confirmation dialog's buttons. Only the positive button sets RESULT_OK with the
 * chosen type's code and name and then finishes the activity.
 */
package com.branerex.buildcloud.common.selectAskReportType;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DialogResultListener implements ButtonClickListener {
	final AskReportTypeActivity activity;
	/**
	 * This index is read against dataList when the button is pressed, so it follows whichever list
	 * is current at that moment.
	 */
	private final int position;

	DialogResultListener(AskReportTypeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton: {
			// The extras go onto the activity's own launch intent: "string1" holds the code and
			// "string2" holds the name.
			activity.setResult(Activity.RESULT_OK,
					activity.getIntent().putExtra("string1", activity.dataList.get(position).getCode())
							.putExtra("string2", activity.dataList.get(position).getName()));
			activity.finish();
			break;
		}
		// Any other button, such as cancel, does nothing here.
		default:
			break;
		}
	}
}
