/*
 * Handles the buttons of the member-removal confirmation dialog opened by MemberClickListener;
 * only the positive button removes the captured member through QualityInspectCreator, and any
 * other button id does nothing.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteListener implements ButtonClickListener {
	final MemberClickListener parent;
	private final String serverUserId;
	
	ConfirmDeleteListener(MemberClickListener parent,String serverUserId){
		this.parent = parent;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onButtonClick(View v) {
		// 对话框确定按钮事件
		switch (v.getId()) {
		case R.id.positiveButton:
			// The activity is reached through the opening listener's adapter, so this class holds
			// no activity reference of its own.
			QualityInspectCreator.removeMember(parent.adapter.activity, serverUserId);
			break;
		}
	}
}
