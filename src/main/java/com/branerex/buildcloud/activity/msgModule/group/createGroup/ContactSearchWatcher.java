/*
 * Rebuilds the contact list on every text change. Non-empty input yields a fresh ContactAdapter
 * over the users whose display name contains the trimmed text. Empty input restores an adapter
 * over the full contactList. Each new adapter starts with a blank checked array, so rows regain
 * their checked state only from addList and exitingMembers.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the contact list by the text typed into the search box.
 */
class ContactSearchWatcher implements TextWatcher {
    private final EditText editText;
    final CreatGroupActivity activity;

    ContactSearchWatcher(final CreatGroupActivity activity, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > 0) {
            // The match is case-sensitive and uses the trimmed box text; input of only spaces
            // trims to an empty key, which every name contains, so all users are listed.
            String key = editText.getText().toString().trim();
            List<User> keys = new ArrayList<User>();
            for (User user : activity.contactList) {
                if ((user.getNameZh() == null ? user.getName() : user.getNameZh()).contains(key)) {
                    keys.add(user);
                }
            }
            activity.contactAdapter = new ContactAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox,
                    keys);
            activity.listView.setAdapter(activity.contactAdapter);
        } else {
            activity.contactAdapter = new ContactAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox,
                    activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
