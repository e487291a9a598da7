/*
 * Starts SelectUserActivity in multi-select mode ("isSignleChecked" false) from the add tile of
 * the member grid. It passes the server ids of the current members, in list order, under
 * "string1", and the activity receives the result in onActivityResult with request code 53.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class SelectMembersClickListener implements View.OnClickListener {
	final MemberGridAdapter adapter;
	
	SelectMembersClickListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// An empty members list sends an empty id list rather than none.
		ArrayList<String> showData = new ArrayList<String>();
		for (User user: adapter.activity.members) {
			showData.add(user.getServerUserId());
		}
		
		adapter.activity.startActivityForResult(new Intent(adapter.activity, SelectUserActivity.class)
				.putExtra("isSignleChecked", false)
				.putStringArrayListExtra("string1", showData),53);
	}
}
