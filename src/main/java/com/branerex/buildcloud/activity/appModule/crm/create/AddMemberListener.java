/*
 * Opens the user picker from the member grid's add tile, passing the server user IDs of everyone
 * already in the activity's members list.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class AddMemberListener implements View.OnClickListener {
	final MemberGridAdapter adapter;

	AddMemberListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 进入选人页面
		ArrayList<String> ids = new ArrayList<String>();
		for (User user : adapter.activity.members) {
			ids.add(user.getServerUserId());
		}
		// The picker's reply comes back to the activity's onActivityResult tagged with request
		// code 53, so that handler must check for this same number.
		adapter.activity.startActivityForResult(new Intent(adapter.activity,
				SelectUserActivity.class).putExtra("isSignleChecked", false)
				.putStringArrayListExtra("string1", ids),
				53);
	}
}
