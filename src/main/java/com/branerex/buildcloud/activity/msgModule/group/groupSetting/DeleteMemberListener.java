/*
 * Handles the buttons of the delete-member confirmation dialog. Only the positive button acts: it
 * asks the grid's activity to remove the stored user id from the group, and any other button does
 * nothing.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteMemberListener implements ButtonClickListener {
  private final String userId;
  final MemberClickListener owner;

  DeleteMemberListener(MemberClickListener memberClickListener, String uid) {
    this.owner = memberClickListener;
    this.userId = uid;
  }

  @Override
  public void onButtonClick(View view) {
    switch (view.getId()) {
      case R.id.positiveButton:
        owner.adapter.activity.deleteMembersFromGroup(userId);
        break;
    }
  }
}
