/*
 * Click handler for the add-member tile in the member grid. It opens CreatGroupActivity and passes
 * the current group's id as the "groupId" extra.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.group.createGroup.CreatGroupActivity;

class AddMemberListener implements View.OnClickListener {
  final private MemberGridAdapter adapter;

  AddMemberListener(MemberGridAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    adapter.activity.startActivity(new Intent(adapter.activity, CreatGroupActivity.class).putExtra(
        "groupId", Integer.valueOf(adapter.activity.groupId)));
  }
}
