/*
 * Lets a tap anywhere on a contact row toggle that row's checkbox.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.branerex.buildcloud.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final CreatSingleActivity activity;
	ContactItemClickListener(CreatSingleActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		CheckBox box = (CheckBox) view.findViewById(R.id.checkbox); // 获取checkbox

		// When the toggle flips the box, it fires the box's change listener, so selection follows
		// the same path as tapping the box itself.
		box.toggle(); // 改变checkbox的状态

	}
}
