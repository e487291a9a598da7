/*
 * Filters the contacts by the search box text on every keystroke and installs a new adapter over
 * the matches. Only onTextChanged acts; the other two callbacks do nothing.
 */
package com.branerex.buildcloud.common.selectUser;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher{
    final SelectUserActivity activity;

    SearchTextWatcher(SelectUserActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    private final EditText editText;

    public void afterTextChanged(Editable arg0)
    {

    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count)
    {

        // An empty box restores the full contactList, whichever common-contacts mode is on.
        if (s.length() > 0)
        {
            // The match uses the trimmed text, while the emptiness test used the raw text, so a
            // box of only spaces filters by the empty string, which every non-null name contains.
            String str = editText.getText()
                    .toString().trim();
            ArrayList<User> users = new ArrayList<User>();
            for (User user: activity.contactList)
            {
                if ((user.getNameZh()  == null ? user.getName() :user.getNameZh()).contains(str))
                {
                    users.add(user);
                }
            }
            // A new adapter starts with all-false check flags; chosen rows are re-marked from the
            // activity's addList in getView.
            activity.contactAdapter = new ContactAdapter(
                    activity, activity, R.layout.item_contactlist_listview_checkbox,
                    users);
            activity.listView.setAdapter(activity.contactAdapter);
        } else
        {
            activity.contactAdapter = new ContactAdapter(
                    activity, activity, R.layout.item_contactlist_listview_checkbox,
                    activity.contactList);
            activity.listView.setAdapter(activity.contactAdapter);
        }
    }
}
