/*
 * A click handler that hides the ll_newMsg banner and then opens the message screen, so the banner
 * is already gone when the user comes back.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.msg.MsgProjectProgressActivity;

class OpenMsgListener implements View.OnClickListener {
	final ProjectProgressActivity activity;

	OpenMsgListener(ProjectProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.ll_newMsg.setVisibility(View.GONE);
		activity.startActivity(new Intent(activity, MsgProjectProgressActivity.class));
	}
}
