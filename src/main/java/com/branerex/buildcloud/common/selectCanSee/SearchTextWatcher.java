/*
 * Filters the contact list live as the search box changes. A non-empty query shows users whose
 * displayed name contains the trimmed text, and an empty box restores the full contactList.
 * Matching always draws from contactList, not from the common-contact subset. Each change installs
 * a new ContactAdapter, so checks come back from addList.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final SelectCanSeeActivity activity;
    private final EditText editText;

    SearchTextWatcher(SelectCanSeeActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The length test uses the raw text but matching uses the trimmed text. A query of only
        // spaces trims to "", which every name contains, so all users show.
        if (s.length() > 0) {
            String searchText = editText.getText().toString().trim();
            ArrayList<User> searchList = new ArrayList<User>();
            for (User user : activity.contactList) {
                String name = user.getNameZh() == null ? user.getName()
                        : user.getNameZh();
                if (name.contains(searchText)) {
                    searchList.add(user);
                }
            }
            activity.contactAdapter = new ContactAdapter(activity, activity,
                    R.layout.item_contactlist_listview_checkbox, searchList);
            activity.listView.setAdapter(activity.contactAdapter);
        } else {
            activity.contactAdapter = new ContactAdapter(activity, activity,
                    R.layout.item_contactlist_listview_checkbox, activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
