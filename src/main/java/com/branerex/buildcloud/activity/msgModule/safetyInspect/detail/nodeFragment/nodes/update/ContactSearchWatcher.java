/*
 * Filters the contact picker as the search text changes, rebuilding the adapter from
 * activity.contactList each time; an empty box restores the full list.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

/**
 * 搜索框文本变化监听器
 */
class ContactSearchWatcher implements TextWatcher {
    final SelectNodeUserActivity activity;
    private final EditText searchBox;

    ContactSearchWatcher(SelectNodeUserActivity activity, EditText searchBox) {
        this.activity = activity;
        this.searchBox = searchBox;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length test uses the untrimmed text while the match uses the trimmed text. So input
        // of only spaces trims to an empty string, which every name contains, and all contacts are
        // listed.
        if (s.length() > 0) {
            String name = searchBox.getText().toString().trim();
            ArrayList<User> filteredUsers = new ArrayList<User>();
            for (User user : activity.contactList) {
                // The Chinese name is matched when present, else the plain name. contains is a
                // case-sensitive substring test, so typing an inner part of a name still matches.
                String nameZh = user.getNameZh() != null ? user.getNameZh() : user.getName();
                if (nameZh.contains(name)) {
                    filteredUsers.add(user);
                }
            }
            activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, filteredUsers);
            activity.listView.setAdapter(activity.contactAdapter);
        } else {
            activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
