/*
 * Toggles the selection list between common contacts and all contacts. The label's current text
 * decides the direction: unless it already reads the all-contacts string, the list is narrowed and
 * the label switches to the all-contacts text, naming the view that the next click returns to.
 * Each switch builds a new SelectUserAdapter and sets isCommonContact to match.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class CommonContactToggleListener implements View.OnClickListener {
    final SelectNodeUserActivity activity;

    CommonContactToggleListener(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.tv_selContacts.getText().toString().equals(activity.getString(R.string.text_allContact))) {
            activity.isCommonContact = true;
            activity.tv_selContacts.setText(activity.getString(R.string.text_allContact));
            // 调整显示的人员列表
            activity.users_temp = new ArrayList<User>();
            for (User user : activity.contactList) {
                // Common contacts are those whose flag is non-null and at least 1: a flag of 2 is
                // kept, while 0 or null is dropped.
                if (user.getIsCommonContact() != null && user.getIsCommonContact() >= 1) {
                    activity.users_temp.add(user);
                }
            }
            activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.users_temp);
            activity.listView.setAdapter(activity.contactAdapter);
        } else {
            activity.isCommonContact = false;
            activity.tv_selContacts.setText(activity.getString(R.string.text_commonContact));
            // 调整显示的人员列表
            activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        }
        activity.contactAdapter.notifyDataSetChanged();
    }
}
