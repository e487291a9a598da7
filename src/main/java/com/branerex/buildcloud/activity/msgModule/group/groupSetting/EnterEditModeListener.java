/*
 * Turns on the grid's edit mode from the edit tile and redraws the grid, which shows the delete
 * badges and hides both action tiles.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.view.View;

class EnterEditModeListener implements View.OnClickListener {
  final private MemberGridAdapter adapter;

  EnterEditModeListener(MemberGridAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    adapter.editMode = true;
    adapter.notifyDataSetChanged();
  }
}
