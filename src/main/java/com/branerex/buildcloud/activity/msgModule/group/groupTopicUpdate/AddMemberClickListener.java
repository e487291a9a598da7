/*
 * Opens the user picker from the member grid's add tile. It rebuilds the activity's existsUserId
 * list from the server user ids of the current members and passes it to SelectUserActivity under
 * the "string1" extra.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class AddMemberClickListener implements View.OnClickListener {
	final MemberGridAdapter adapter;
	
	AddMemberClickListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 进入选人页面
		adapter.activity.existsUserId = new ArrayList<String>();
		// The list is rebuilt on every click, so it includes members added or removed since the
		// last pick.
		for (User user : adapter.activity.members) {
			adapter.activity.existsUserId.add(user.getServerUserId());
		}

		// Request code 0 identifies this launch when the result comes back to the activity.
		adapter.activity.startActivityForResult(
				(new Intent(adapter.activity, SelectUserActivity.class))
						.putExtra("isSignleChecked", false).putStringArrayListExtra(
								"string1", adapter.activity.existsUserId), 0);
	}
}
