/*
 * Keeps a row's checked flag in step with its checkbox and reflects each change in the activity's
 * chosen-contact avatar strip.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.widget.CompoundButton;


 class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final ContactAdapter adapter;
	ContactCheckListener(ContactAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.checkedStates[position] = isChecked;
		// In single-select mode, checking a row clears every other flag and redraws the list, so
		// at most one box stays checked.
		if (adapter.activity.isSignleChecked && isChecked) {
			for (int i = 0; i < adapter.checkedStates.length; i++) {
				if (i != position)
					adapter.checkedStates[i] = false;
			}
			adapter.activity.contactAdapter.notifyDataSetChanged();
		}
		
		// Checking adds the user's avatar to the selection. Unchecking removes it.
		if (isChecked)
			adapter.activity.showCheckImage(adapter.users.get(position));
		else
			adapter.activity.deleteImage(adapter.users.get(position));
	}
};
