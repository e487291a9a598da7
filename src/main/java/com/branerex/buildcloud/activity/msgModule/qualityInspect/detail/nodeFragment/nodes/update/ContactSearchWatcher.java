/*
 * Filters the picker's contact list as the search box changes; all the work happens in
 * onTextChanged. A non-empty text keeps users whose display name contains the trimmed input. The
 * display name is the Chinese name when present and the plain name otherwise. Empty text restores
 * the full contactList. Each change builds a new NodeUserAdapter and stores it in
 * activity.contactAdapter.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索输入框text变化.
 */
class ContactSearchWatcher implements TextWatcher {
	final SelectNodeUserActivity activity;
	private final EditText searchBox;

	ContactSearchWatcher(SelectNodeUserActivity activity, EditText searchBox) {
		this.activity = activity;
		this.searchBox = searchBox;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// The length test uses cs, but the filter reads and trims searchBox again. So input of
		// only spaces becomes "" and matches every name, because contains("") is true.
		if (cs.length() > 0) {
			String inputText = searchBox.getText().toString().trim();
			ArrayList<User> searchUsers = new ArrayList<User>();
			for (User user : activity.contactList) {
				String username = user.getNameZh()==null?user.getName() :user.getNameZh();
				if (username.contains(inputText)) {
					searchUsers.add(user);
				}
			}
			activity.contactAdapter = new NodeUserAdapter(activity,activity,R.layout.item_contactlist_listview_checkbox,searchUsers);
			activity.listView.setAdapter(activity.contactAdapter);
		} else {
			activity.contactAdapter = new NodeUserAdapter(activity,activity,R.layout.item_contactlist_listview_checkbox,activity.contactList);
			activity.listView.setAdapter(activity.contactAdapter);
		}
	}
}
