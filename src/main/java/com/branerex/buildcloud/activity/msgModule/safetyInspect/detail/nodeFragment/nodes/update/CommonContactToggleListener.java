/*
 * Switches the contact picker between all contacts and common contacts. The tv_selContacts label
 * text itself serves as the current mode, and each tap replaces the list adapter.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

/**
 * 常用联系人按钮监听器
 */
class CommonContactToggleListener implements View.OnClickListener {
    final SelectNodeUserActivity activity;

    CommonContactToggleListener(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The label names the mode the next tap switches to. So when it shows the all-contacts
        // text, the common list is on screen and this tap restores the full contactList.
        if (activity.tv_selContacts.getText().toString().equals(activity.getString(R.string.text_allContact))) {
            activity.isCommonContact = false;
            activity.tv_selContacts.setText(activity.getString(R.string.text_commonContact));
            activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        } else {
            activity.isCommonContact = true;
            activity.tv_selContacts.setText(activity.getString(R.string.text_allContact));
            activity.users_temp = new ArrayList<User>();
            for (User user : activity.contactList) {
                // A null flag counts as not common, and any value of 1 or more counts as common,
                // so a flag of 0 or null leaves the user out.
                if (user.getIsCommonContact() != null && user.getIsCommonContact() >= 1) {
                    activity.users_temp.add(user);
                }
            }
            activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.users_temp);
            activity.listView.setAdapter(activity.contactAdapter);
        }
        activity.contactAdapter.notifyDataSetChanged();
    }
}
