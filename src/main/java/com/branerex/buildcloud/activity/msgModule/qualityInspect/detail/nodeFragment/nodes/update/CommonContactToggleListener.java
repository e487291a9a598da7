/*
 * Switches the picker's list between all contacts and common contacts, using the label text as the
 * mode. The label always names the other mode. If it does not yet read the all-contacts text,
 * contactList is filtered into users_temp and shown. Otherwise the full contactList is shown. Each
 * switch builds a fresh NodeUserAdapter and sets isCommonContact to match.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

/**
 * 全部/常用联系人发生变化
 */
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
			activity.users_temp = new ArrayList<User>();
			for(User user : activity.contactList){
				// A null flag counts as not common, and a flag of 1 or more counts as common. For
				// example, 0 and null are left out and 2 is kept.
				if(user.getIsCommonContact() != null &&
						user.getIsCommonContact()>=1){
					activity.users_temp.add(user);
				}
			}
			activity.contactAdapter = new NodeUserAdapter ( activity, activity, R.layout.item_contactlist_listview_checkbox, activity.users_temp );
			activity.listView.setAdapter( activity.contactAdapter );
		}else{
			activity.isCommonContact = false;
			activity.tv_selContacts.setText(activity.getString(R.string.text_commonContact));
			activity.contactAdapter = new NodeUserAdapter ( activity, activity, R.layout.item_contactlist_listview_checkbox, activity.contactList );
			activity.listView.setAdapter( activity.contactAdapter );
		}
		activity.contactAdapter.notifyDataSetChanged();
	}
}
