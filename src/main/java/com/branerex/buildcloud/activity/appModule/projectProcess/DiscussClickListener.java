/*
 * Opens a reply to an existing comment when its text row is tapped. The click only acts when the
 * row's shared ActionGate allows it; it then focuses the activity's message box, sets a hint with
 * the original sender's name and shows the soft keyboard. It also stores the row position and the
 * comment on the activity, so whatever sends the message can read them.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.movement.ActionGate;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;

class DiscussClickListener implements View.OnClickListener {

	final ProgressListAdapter adapter;
	private final ActionGate movementMethod;
	private final ProjectProgressDiscuss discuss;
	private final int position;

	DiscussClickListener(ProgressListAdapter adapter, ActionGate movementMethod
			, ProjectProgressDiscuss discuss, int position) {
		this.adapter = adapter;
		this.movementMethod = movementMethod;
		this.discuss = discuss;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The ActionGate is the same one set as this TextView's movement method, so the row click
		// and the span clicks share one gate.
		if (movementMethod.isClickAllowed()) {
			adapter.activity.et_sendmessage.setFocusable(true);
			adapter.activity.et_sendmessage.setFocusableInTouchMode(true);
			adapter.activity.et_sendmessage.requestFocus();
			adapter.activity.et_sendmessage
			.setHint("回复" + discuss.getFromUserName() + ":");
			adapter.activity.et_sendmessage.setHintTextColor(adapter.activity
					.getResources().getColor(R.color.content2));
			InputMethodManager inputManager = (InputMethodManager) adapter.activity.et_sendmessage
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(adapter.activity.et_sendmessage, 0);
			// These two activity fields are only written here; a later click on another reply row
			// overwrites them.
			adapter.activity.position = position;
			adapter.activity.discuss = discuss;
		}
	}
}
