/*
 * Closes the AlertDialog it was built with by calling cancel, so any cancel listener registered on
 * that dialog runs too.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.app.AlertDialog;
import android.view.View;

/**
 * 弹窗取消按钮点击监听器
 */
class DialogCancelListener implements View.OnClickListener {
	
	final UpdateGroupTopicActivity activity;
	private final AlertDialog dialog;
	
	DialogCancelListener(UpdateGroupTopicActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
