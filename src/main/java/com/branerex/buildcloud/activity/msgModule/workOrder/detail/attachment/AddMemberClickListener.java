/*
 * Handles a tap on the member grid's add tile. When the work order state is null or equals the
 * status parsed from executingStatus[0], it collects the server user ids of the current members
 * and opens the user picker for result with request code 1, with single selection turned off. In
 * any other state it only shows a long toast with the status text.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

class AddMemberClickListener implements View.OnClickListener {
    final MemberGridAdapter adapter;

    AddMemberClickListener(MemberGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A null state counts as editable, and both sides are unboxed to int, so the check
        // compares values rather than Integer identities.
        if (adapter.fragment.act.workState == null|| adapter.fragment.act.workState.intValue() == Integer
                .valueOf(StatusConstants.executingStatus[0]).intValue()) {
			ArrayList<String> users = new ArrayList<String>();
            for (User user : adapter.fragment.members) {
				users.add(user.getServerUserId());
			}
            adapter.fragment.startActivityForResult(
					new Intent(adapter.fragment.getActivity(),
							SelectUserActivity.class).putExtra("isSignleChecked",
							false).putStringArrayListExtra("string1", users),1);
		} else {
			Toast.makeText(
					adapter.fragment.getActivity().getApplicationContext(),
					"状态已"
							+ StatusConstants.statusCodeToText(adapter.fragment.act.workState),
					Toast.LENGTH_LONG).show();
		}
    }
}
