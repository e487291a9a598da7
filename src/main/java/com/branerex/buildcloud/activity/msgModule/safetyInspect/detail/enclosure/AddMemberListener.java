/*
 * Opens the member picker from the grid's add tile, but only while the work state is null or equal
 * to the first executing status; any other state shows a toast made of "状态已" plus that state's
 * text.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

class AddMemberListener implements View.OnClickListener {

    final MemberGridAdapter parent;

    AddMemberListener(final MemberGridAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // A null work state counts as editable, and the first entry of executingStatus is parsed
        // to an int for the comparison.
        if (parent.detailPage.act.workState == null || parent.detailPage.act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
            ArrayList<String> list = new ArrayList<String>();
            for (User user : parent.detailPage.members) {
                list.add(user.getServerUserId());
            }
            // The ids of the current members go under "string1" with single choice off, and the
            // picker's result returns to the detail fragment under request code 1.
            parent.detailPage.startActivityForResult(new Intent(parent.detailPage.getActivity(), SelectUserActivity.class).putExtra("isSignleChecked", false).putStringArrayListExtra("string1", list), 1);
        } else {
            Toast.makeText(parent.detailPage.getActivity().getApplicationContext(), "状态已" + StatusConstants.statusCodeToText(parent.detailPage.act.workState), Toast.LENGTH_LONG).show();
        }
    }
}
