/*
 * Toggles the contact list between all contacts and common contacts when the header's selector row
 * is clicked. The selector label's text serves as the mode flag, which ContactItemClickListener
 * also reads, and act.isCommonContact mirrors it. Each switch builds a new ContactListAdapter over
 * either the filtered users_temp list or the fragment's full contactList.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;
import java.util.Iterator;

class CommonContactToggleListener implements View.OnClickListener {
  final ContactFragment fragment;

  CommonContactToggleListener(ContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    int i = 0;
    // A label other than text_allContact means the full list is on screen, so this branch switches
    // to common contacts and relabels the row so the next click switches back.
    if (!this.fragment.tv_selContacts.getText().toString().equals(this.fragment.getString(R.string.text_allContact))) {
      this.fragment.act.isCommonContact = true;
      this.fragment.tv_selContacts.setText(this.fragment.getString(R.string.text_allContact));
      this.fragment.users_temp = new ArrayList<User>();
      Iterator<User> iterator = this.fragment.contactList.iterator();
      while (iterator.hasNext()) {
        User user = iterator.next();
        // A null flag or a value below 1 excludes the user: 0 is skipped, while 1 or more is kept.
        if ((user.getIsCommonContact() == null) || (user.getIsCommonContact().intValue() < 1))
          continue;
        this.fragment.users_temp.add(user);
        i++;
      }

      // The adapter is built over users_temp, so contactList stays untouched for the switch back.
      this.fragment.adapter = new ContactListAdapter(this.fragment.act, R.layout.item_contact_list, this.fragment.users_temp);
      this.fragment.listView.setAdapter(this.fragment.adapter);
      // The count appears only above 10: 11 matches show "11位常用联系人", while 10 leaves the text
      // blank.
      if (i > 10)
        this.fragment.tv_total.setText(String.valueOf(i) + "位常用联系人");
      else
        this.fragment.tv_total.setText("");

    }
    else {
      this.fragment.act.isCommonContact = false;
      this.fragment.tv_selContacts.setText(this.fragment.getString(R.string.text_commonContact));
      this.fragment.adapter = new ContactListAdapter(this.fragment.act, R.layout.item_contact_list, this.fragment.contactList);
      this.fragment.listView.setAdapter(this.fragment.adapter);
      if (this.fragment.contactList.size() > 10)
        this.fragment.tv_total.setText(String.valueOf(String.valueOf(this.fragment.contactList.size())) + "位联系人");
      else
        this.fragment.tv_total.setText("");

    }

    this.fragment.adapter.notifyDataSetChanged();
    this.fragment.adapter.notifyDataSetInvalidated();
  }
}
