/*
 * Handles the member-removal confirmation: a click on the positive button asks the activity to
 * remove activity.userId from the group, and clicks on any other button are ignored.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteMembersClickListener implements ButtonClickListener {

	final UpdateGroupTopicActivity activity;
	
	DeleteMembersClickListener(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		// 确定移出该成员
		case R.id.positiveButton:
			activity.deleteMembersFromGroup(activity.userId);
			break;
		}
	}

}
