/*
 * Click handler for the rename dialog's cancel button; it only cancels the dialog it was built
 * with, so the group name stays unchanged.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消修改群名
 */
class CancelDialogListener implements View.OnClickListener{
    final GroupSettingActivity activity;
	private final AlertDialog dialog;
	CancelDialogListener(GroupSettingActivity _activity,AlertDialog _dialog){
		activity=_activity;
		dialog=_dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
	
}
