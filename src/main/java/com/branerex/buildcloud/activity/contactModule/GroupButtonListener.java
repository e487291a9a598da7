/*
 * Opens GroupActivity from the group-chat row in the contact list header, starting it from the
 * fragment with the host activity as context.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.group.GroupActivity;

class GroupButtonListener
  implements View.OnClickListener
{
  final ContactFragment fragment;

  GroupButtonListener(ContactFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.fragment.act, GroupActivity.class);
    this.fragment.startActivity(intent);
  }
}
