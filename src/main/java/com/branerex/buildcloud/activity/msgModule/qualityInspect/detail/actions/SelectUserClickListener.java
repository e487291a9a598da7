/*
 * Opens SelectUserActivity for multiple choice with request code 1, but only when the work order
 * state is null or StatusConstants.executingStatus[0]. Otherwise it toasts the text of the state.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

/**
 * 点击添加成员item
 */
class SelectUserClickListener implements View.OnClickListener {

	final MemberGridAdapter adapter;

	SelectUserClickListener(MemberGridAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 判断工单的状态
		if (adapter.host.act.workState == null
				|| adapter.host.act.workState.intValue() == Integer
						.valueOf(StatusConstants.executingStatus[0]).intValue()) {
			// Collects the server id of each current member, in list order and including any nulls
			// or duplicates, and sends them under the string1 extra.
			ArrayList<String> delIds = new ArrayList<String>();
			for (User user : adapter.host.members) {
				delIds.add(user.getServerUserId());
			}
			adapter.host.startActivityForResult(
					new Intent(adapter.host.getActivity(),
							SelectUserActivity.class).putExtra(
							"isSignleChecked", false).putStringArrayListExtra(
							"string1", delIds), 1);
		} else {
			Toast.makeText(
					adapter.host.getActivity().getApplicationContext(),
					"状态已"
							+ StatusConstants
									.statusCodeToText(adapter.host.act.workState),
					Toast.LENGTH_LONG).show();

		}
	}
}
