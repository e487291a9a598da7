/*
 * Applies one add-to or remove-from common-contacts broadcast to the data held by ContactFragment.
 * The intent extras carry the server user id under "string1" and the operation under "dataType":
 * 23 adds and 24 removes. The matching User's flag is changed in contactList and
 * fragment.users_temp is kept in step. The list adapter and count label are rebuilt only while
 * tv_selContacts reads text_allContact.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

public class CommonContactUpdater{
	
	public static void handleCommonContactUpdate(ContactFragment fragment, Intent intent) {
		// Any exception ends the update silently, keeping whatever flags were already changed.
		try {
			Bundle bundle = intent.getExtras();
			String userServerId = bundle.getString("string1");
			switch (bundle.getInt("dataType")) {
			case 23:
				//添加到常用联系人
				fragment.users_temp = new ArrayList<User>();
				// Counts every flagged contact, so i ends equal to users_temp.size(); e.g. with A
				// and C flagged, adding B gives i = 3 and the label 3位常用联系人.
				int i = 0;
				for (User u : fragment.contactList) {
					
					if(u.getServerUserId().equals(userServerId)){
						u.setIsCommonContact(1);
					}
					if (u.getIsCommonContact()!=null && u.getIsCommonContact() >= 1) {
						fragment.users_temp.add(u);
						i++;
					}
				}
				if(fragment.tv_selContacts.getText().toString()
						.equals(fragment.getString(R.string.text_allContact))){
					//adapter刷新，否则需从新加载数据库
					fragment.adapter = new ContactListAdapter(fragment.act, R.layout.item_contact_list,
							fragment.users_temp);
					fragment.listView.setAdapter(fragment.adapter);
					fragment.tv_total.setText(String.valueOf(String.valueOf(i)) + "位常用联系人");
					fragment.adapter.notifyDataSetChanged();
				}
				break;

			case 24:
				//从常用联系人中移除
				for (User u : fragment.contactList) {
					if(u.getServerUserId().equals(userServerId)){
						if(fragment.users_temp != null ) {
							for (User u1 : fragment.users_temp) {
								if(u1.getServerUserId().equals(userServerId)){
									// Breaking right after remove stops the for-each from stepping
									// over a modified list, which would throw
									// ConcurrentModificationException.
									fragment.users_temp.remove(u1);
									break;
								}
							}
						}
						u.setIsCommonContact(0);
						if(fragment.tv_selContacts.getText().toString()
								.equals(fragment.getString(R.string.text_allContact))){
						//adapter刷新，否则需从新加载数据库
						fragment.adapter = new ContactListAdapter(fragment.act, R.layout.item_contact_list,
								fragment.users_temp);
						fragment.listView.setAdapter(fragment.adapter);
						fragment.tv_total.setText(String.valueOf(String.valueOf(fragment.users_temp.size())) + "位常用联系人");
						fragment.adapter.notifyDataSetChanged();
						}
						break;
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

}
