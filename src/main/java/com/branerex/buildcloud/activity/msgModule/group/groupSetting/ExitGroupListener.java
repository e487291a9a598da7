/*
 * Confirm-dialog callback for leaving the group: only the positive button acts, passing the
 * current user's own id to deleteMembersFromGroup, which therefore takes its exit-group branch.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ExitGroupListener implements ButtonClickListener{
    final GroupSettingActivity activity;
	ExitGroupListener(GroupSettingActivity _activity){
		activity=_activity;
	}
	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			activity.deleteMembersFromGroup(activity.userId);
			break;
			
		default:
			break;
		}
		
	}
	
}
