/*
 * Switches the picker's list between all contacts and only common contacts, using the title text
 * to tell which mode is showing. Each tap builds a new adapter over the chosen list and installs
 * it, so per-row check flags start fresh and checked rows are re-marked from the activity's
 * addList.
 */
package com.branerex.buildcloud.common.selectUser;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class CommonContactClickListener implements View.OnClickListener{
    final SelectUserActivity activity;

    CommonContactClickListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The title shows the label of the mode a tap would switch to, so a title other than the
        // all-contacts label means the full list is on screen now.
        if (!activity.tv_selContacts.getText().toString().equals(activity.getString(R.string.text_allContact))) {
            activity.isCommonContact = true;
            activity.tv_selContacts.setText(activity.getString(R.string.text_allContact));

            activity.users_temp = new ArrayList<User>();
            for (User u : activity.contactList) {
                // A null flag counts as not common.
                if (u.getIsCommonContact() != null && u.getIsCommonContact() >= 1) {                  //if（人员的共同联系人字段>=1）
                    activity.users_temp.add(u);                                                   //集合users_temp中添加
                }
            }

            activity.contactAdapter = new ContactAdapter(activity,
                    activity, R.layout.item_contactlist_listview_checkbox, activity.users_temp);
            activity.listView.setAdapter(activity.contactAdapter);
        } else {
            activity.isCommonContact = false;
            activity.tv_selContacts.setText(activity.getString(R.string.text_commonContact));
            activity.contactAdapter = new ContactAdapter(activity,
                    activity, R.layout.item_contactlist_listview_checkbox, activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        }
        activity.contactAdapter.notifyDataSetChanged();
    }
}
