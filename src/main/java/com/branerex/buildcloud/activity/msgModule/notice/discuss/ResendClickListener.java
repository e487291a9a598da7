/*
 * Handles taps on a comment's failed-status icon by opening AlertDialogActivity with a resend
 * confirmation and the row position. The dialog is started for a result with
 * NoticeDiscussActivity.RESEND, so that activity's onActivityResult carries out the resend.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.AlertDialogActivity;
import com.branerex.buildcloud.util.StatusConstants;

class ResendClickListener implements View.OnClickListener {
	private final int position;
	final NoticeDiscussAdapter adapter;
	ResendClickListener(NoticeDiscussAdapter a,
			final int position) {
		this.position = position;
		this.adapter=a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,AlertDialogActivity.class);
		intent.putExtra("msg", adapter.activity.getString(R.string.confirm_resend));
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);
		// Cleared first, so that onActivityResult only acts on a value that is set after this
		// dialog starts.
		StatusConstants.pageNo=null;
		adapter.activity.startActivityForResult(intent, NoticeDiscussActivity.RESEND);
	}
}
