/*
 * Opens the user picker so members can be added: on click it gathers the server user ids of the
 * host's current members and starts SelectUserActivity in multi-select mode for a result.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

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
		ArrayList<String> list = new ArrayList<String>();
		
		// The ids of existing members go to the picker under the "string1" key; with no members an
		// empty list is sent.
		for (User user : adapter.host.members) {
			list.add(user.getServerUserId());
		}
		adapter.host.startActivityForResult(new Intent(adapter.host.getActivity(),
				SelectUserActivity.class).putExtra(
				"isSignleChecked", false).putStringArrayListExtra("string1", list),
				1);
		
		
	}
}
