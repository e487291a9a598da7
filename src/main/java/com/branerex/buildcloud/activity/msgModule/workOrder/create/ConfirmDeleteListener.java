/*
 * Receives the button clicks of the member-removal confirm dialog: only the positive button
 * removes the stored member id from the activity's order form through OrderFormHelper, and any
 * other button id is ignored.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteListener implements ButtonClickListener {
	
	final MemberClickListener parent;
	private final String memberId;	
	
	ConfirmDeleteListener(MemberClickListener parent, String memberId) {
		this.parent = parent;
		this.memberId = memberId;
	}
	
	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			OrderFormHelper.removeMember(parent.adapter.activity, memberId);
			break;

		default:
			break;
		}
	}
}
