/*
 * Click handler for one member avatar, whose behaviour depends on the grid's edit mode. Outside
 * edit mode it opens that member's detail screen. In edit mode it asks for confirmation, and
 * DeleteMemberListener carries out the removal.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class MemberClickListener implements View.OnClickListener {
  final MemberGridAdapter adapter;
  private final String serverUserId;

  MemberClickListener(MemberGridAdapter adapter, String id) {
    this.adapter = adapter;
    this.serverUserId = id;
  }

  @Override
  public void onClick(View v) {
    if (adapter.editMode) {
      // The signed-in user cannot remove themself, so tapping one's own avatar in edit mode does
      // nothing.
      if (!adapter.activity.userId.equals(serverUserId)) {
        // Network is checked before the dialog is shown, so an offline user gets a toast instead
        // of a confirmation.
        if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
          Toast.makeText(adapter.activity.getApplicationContext(),
                         adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
        } else {
          // 显示确定对话框
          new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip),
              adapter.activity.getString(R.string.text_confirmDelete),
              adapter.activity.getString(R.string.btn_back), adapter.activity
                  .getString(R.string.btn_confirm), new DeleteMemberListener(this, serverUserId))
              .show();
        }
      }
    } else {
      adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class)
          .putExtra("serverUserId", serverUserId));

    }
  }
}
