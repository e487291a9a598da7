/*
 * Switches the contact list between everyone and only common contacts. The label text on the
 * activity serves as the mode flag, and each switch builds a new ContactAdapter for the chosen
 * list and attaches it to the activity's ListView.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

/** 切换常用联系人和所有联系人 **/
class CommonContactToggleListener implements View.OnClickListener {

	final CreatSingleActivity activity;
	CommonContactToggleListener(CreatSingleActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {

		// While the label does not yet read "all contacts", the full list is showing. So this
		// branch narrows to common contacts and relabels the button to offer the way back.
		if (!activity.tv_selContacts.getText().toString().equals(activity.getString(R.string.text_allContact))) {
			activity.isCommonContact = true;
			activity.tv_selContacts.setText(activity.getString(R.string.text_allContact));

			activity.users_temp = new ArrayList<User>();
			for (User user : activity.contactList) {
				// A user counts as common only when the flag is non-null and at least 1. A null or
				// 0 flag leaves the user out.
				if (user.getIsCommonContact() != null
						&& user.getIsCommonContact() >= 1) {
					activity.users_temp.add(user);
				}
			}
			// A new adapter is needed because its checked flags are sized to the list it is given.
			// Rows the user had picked come back checked only through addList.
			activity.contactAdapter = new ContactAdapter(activity,
					activity,
					R.layout.item_contactlist_listview_checkbox, activity.users_temp);
			activity.listView.setAdapter(activity.contactAdapter);

		} else {
			activity.isCommonContact = false;
			activity.tv_selContacts.setText(activity.getString(R.string.text_commonContact));
			activity.contactAdapter = new ContactAdapter(activity,
					activity,
					R.layout.item_contactlist_listview_checkbox, activity.contactList);
			activity.listView.setAdapter(activity.contactAdapter);

		}
		activity.contactAdapter.notifyDataSetChanged();
	}
}
