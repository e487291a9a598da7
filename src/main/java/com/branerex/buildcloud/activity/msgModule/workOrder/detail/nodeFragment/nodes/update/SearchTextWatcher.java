/*
 * Filters the selection list as the search box changes. It keeps contacts whose display name
 * contains the trimmed text and restores the full contact list when the box is empty. It always
 * filters contactList, not the common-contact subset, and each change installs a new
 * SelectUserAdapter.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final SelectNodeUserActivity activity;
    private final EditText searchBox;

    SearchTextWatcher(SelectNodeUserActivity activity, EditText searchBox) {
        this.activity = activity;
        this.searchBox = searchBox;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text is trimmed before matching. Text made only of spaces gives an empty key,
        // which every name contains, so all contacts show. Matching is case-sensitive.
        if (s.length() > 0) {
            String key = searchBox.getText().toString().trim();
            ArrayList<User> users = new ArrayList<User>();
            // 过滤列表
            for (User user : activity.contactList) {
                if ((user.getNameZh() == null ? user.getName() : user.getNameZh()).contains(key)) {
                    users.add(user);
                }
            }
            // 重置adapter
            activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, users);
            activity.listView.setAdapter(activity.contactAdapter);
            return;
        }
        // 重置adapter
        activity.contactAdapter = new SelectUserAdapter(activity, activity, R.layout.item_contactlist_listview_checkbox, activity.contactList);
        activity.listView.setAdapter(activity.contactAdapter);
    }
}
