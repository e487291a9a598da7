/*
 * Picker launchers used by the search popup. showTimePicker needs activity.searchPopWindow to be
 * set. selectUser records the target view, then starts SelectUserActivity with request code 99.
 */
package com.branerex.buildcloud.activity.msgModule.workFlow;

import android.content.Intent;
import android.widget.TextView;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.util.DatePickerHelper;

public class WorkFlowPickers {

	public static void showTimePicker(WorkFlowActivity activity) {
		new DatePickerHelper(activity,
				activity.searchPopWindow.searchTimeText).getDialog().show();
	}

	public static void selectUser(WorkFlowActivity activity,
			TextView textViewTemp) {
		activity.textViewTemp = textViewTemp;
		activity.startActivityForResult(new Intent(activity,
				SelectUserActivity.class), 99);
	}

}
