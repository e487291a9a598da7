/*
 * Filters the contact list as the search text changes. On each keystroke it builds a new
 * ContactAdapter over the matches, or over the full contactList when the box is empty, and sets it
 * on the activity's ListView.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;
import java.util.List;

class SearchTextWatcher implements TextWatcher {
	final CreatSingleActivity activity;
	public SearchTextWatcher(CreatSingleActivity activity, EditText et_search) {
		this.activity = activity;
		mEditText = et_search;
	}

	private final EditText mEditText;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text restores the full list and ends filtering.
		if (s.length() > 0) {
			// The trimmed text is what gets matched, so a query of only spaces becomes "" and
			// matches every name.
			String st = mEditText.getText().toString().trim();
			List<User> sum = new ArrayList<User>();
			List<User> list = activity.contactList;
			for (User u : list) {
				// Matching is a case-sensitive substring test on nameZh, falling back to name when
				// nameZh is null.
				String name = u.getNameZh()==null?u.getName():u.getNameZh();
				if (name.contains(st))
					sum.add(u);
			}
			// Checks survive each rebuild only through the activity's addList.
			activity.contactAdapter = new ContactAdapter(activity,
					activity, R.layout.item_contactlist_listview_checkbox, sum);
			activity.listView.setAdapter(activity.contactAdapter);
		} else {
			activity.contactAdapter = new ContactAdapter(activity,

			activity, R.layout.item_contactlist_listview_checkbox,
					activity.contactList);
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
