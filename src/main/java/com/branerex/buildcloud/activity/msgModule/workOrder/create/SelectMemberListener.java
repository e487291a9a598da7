/*
 * Opens the user picker in multi-select mode with the current members' server ids as the "string1"
 * list, under request code 53, so the result reaches the activity's onActivityResult with that
 * code.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class SelectMemberListener implements View.OnClickListener {
	final MemberAdapter adapter;

	SelectMemberListener(MemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		ArrayList<String> al_personIds = new ArrayList<String>();
		for (User member : adapter.activity.members) {
			al_personIds.add(member.getServerUserId());
		}
		adapter.activity.startActivityForResult(new Intent(adapter.activity, SelectUserActivity.class)
		.putExtra("isSignleChecked", false).putStringArrayListExtra("string1", al_personIds), 53);

	}
}
