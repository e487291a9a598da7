/*
 * Toggles the contact list between all contacts and common contacts, using the label's current
 * text as the state. When the label does not show the all-contacts string, the common subset is
 * built and shown and the label flips to the all-contacts text. Otherwise the full list returns
 * and the label shows the common-contacts text. Each toggle builds a fresh ContactAdapter and sets
 * isCommonContact to match.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

// 常用联系人入口
class ContactFilterClickListener implements View.OnClickListener {
	final CreatGroupActivity activity;

	ContactFilterClickListener(CreatGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!this.activity.tv_selContacts.getText().toString()
				.equals(this.activity.getString(R.string.text_allContact))) {
			this.activity.isCommonContact = true;
			this.activity.tv_selContacts
					.setText(this.activity.getString(R.string.text_allContact));

			// 遍历出常用联系人
			this.activity.users_temp = new ArrayList<User>();
			for (User user : this.activity.contactList) {
				// A user counts as common only when getIsCommonContact is non-null and at least 1.
				// Null or 0 is left out.
				if (user.getIsCommonContact() != null
						&& user.getIsCommonContact() >= 1) {
					this.activity.users_temp.add(user);
				}
			}
			this.activity.contactAdapter = new ContactAdapter(
					this.activity, this.activity,
					R.layout.item_contactlist_listview_checkbox,
					this.activity.users_temp);
			// Replacing the adapter rather than editing one list keeps contactList whole for the
			// next toggle back.
			this.activity.listView.setAdapter(this.activity.contactAdapter);
		} else {
			this.activity.isCommonContact = false;
			this.activity.tv_selContacts
					.setText(this.activity
							.getString(R.string.text_commonContact));
			this.activity.contactAdapter = new ContactAdapter(
					this.activity, this.activity,
					R.layout.item_contactlist_listview_checkbox,
					this.activity.contactList);
			this.activity.listView.setAdapter(this.activity.contactAdapter);
		}
		this.activity.contactAdapter.notifyDataSetChanged();
	}
}
