/*
 * Opens FriendDetailActivity with the tapped contact's serverUserId. The contact is taken from
 * users_temp in common-contact mode and from contactList otherwise.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
  final ContactFragment fragment;

  ContactItemClickListener(ContactFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Position 0 is the list header and contactList.size() + 1 is the footer, so data rows map to
    // index position - 1.
    if ((position != 0) && (position != 1 + this.fragment.contactList.size()))
      {
        // Common mode is detected from the label text. For example, with 20 contacts of which 5
        // are common, the footer sits at position 6, index 5 fails the bound below, and nothing
        // opens.
        if (this.fragment.tv_selContacts.getText().toString().equals(this.fragment.getString(R.string.text_allContact)))
        {
          // 常用联系人列表较短，底部栏的位置不在其中
          if (position - 1 < this.fragment.users_temp.size())
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), FriendDetailActivity.class).putExtra("serverUserId", this.fragment.users_temp.get(position - 1).getServerUserId()));
        }
        else
          this.fragment.startActivity(new Intent(this.fragment.getActivity(), FriendDetailActivity.class).putExtra("serverUserId", this.fragment.contactList.get(position - 1).getServerUserId()));
      }
  }
}
