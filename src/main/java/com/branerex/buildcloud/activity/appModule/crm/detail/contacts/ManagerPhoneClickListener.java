package com.branerex.buildcloud.activity.appModule.crm.detail.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the manager's mobile number shown on the contacts tab.
 */
class ManagerPhoneClickListener implements View.OnClickListener {
	final ContactsFragment fragment;

	ManagerPhoneClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fragment.tv_manaPhone.getText())));
	}
}
