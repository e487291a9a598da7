/*
 * Handles a tap on the admin add-member tile. While the work state is unset or equals the first
 * executing status, it collects the current members' server ids and opens SelectUserActivity for
 * multiple selection with request code 1; otherwise it shows a long toast naming the current
 * status.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

class AddMemberListener implements View.OnClickListener {
	final MemberGridAdapter adapter;
    AddMemberListener(MemberGridAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onClick(View v) {
    	// A null workState comes from onCreate when no workState extra was passed, and it allows
    	// adding just like the executing status does.
    	if (adapter.activity.workState == null || adapter.activity.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
    		ArrayList<String> memberIds = new ArrayList<String>();
            for (User u : adapter.activity.members) {
                if (u != null) memberIds.add(u.getServerUserId());
            }
            // ChatFmSettingActivity.onActivityResult handles request code 1 and reads the picked
            // ids back from the same "string1" key used here for the existing ids.
            adapter.activity.startActivityForResult(new Intent(adapter.activity, SelectUserActivity.class).putExtra("isSignleChecked", false).putStringArrayListExtra("string1", memberIds), 1);
		} else {
			Toast.makeText(adapter.activity, "状态已" + StatusConstants.statusCodeToText(adapter.activity.workState), Toast.LENGTH_LONG).show();
		}
    }
}
