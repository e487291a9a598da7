/*
 * Switches the contact list between all users and common contacts only. The label always names the
 * mode the next tap switches to, and its text alone decides which branch runs. Each switch builds
 * a fresh ContactAdapter, so row checks are restored from the activity's addList.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;
import java.util.Iterator;

class CommonContactClickListener implements View.OnClickListener {
    final SelectCanSeeActivity activity;

    CommonContactClickListener(SelectCanSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the label currently shows the text_allContact string, the common-contact subset is
        // on screen, so this branch goes back to the full contactList.
        if (activity.tv_selContacts.getText().toString().equals(activity.getString(R.string.text_allContact))) {
            activity.isCommonContact = false;
            activity.tv_selContacts.setText(activity.getString(R.string.text_commonContact));
            activity.contactAdapter = new ContactAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        } else {
            activity.isCommonContact = true;
            activity.tv_selContacts.setText(activity.getString(R.string.text_allContact));

            activity.users_temp = new ArrayList<User>();

            Iterator<User> iterator = activity.contactList.iterator();

            while (iterator.hasNext()) {
                User user = iterator.next();
                // Users whose flag is null, zero or negative are skipped; for flags null, 0, 1 and
                // 2, only the last two users are kept.
                if ((user.getIsCommonContact() == null) || (user.getIsCommonContact() < 1)) {
                    continue;
                }
                activity.users_temp.add(user);
            }

            activity.contactAdapter = new ContactAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.users_temp);
            activity.listView.setAdapter(activity.contactAdapter);
        }
        activity.contactAdapter.notifyDataSetChanged();
    }
}
