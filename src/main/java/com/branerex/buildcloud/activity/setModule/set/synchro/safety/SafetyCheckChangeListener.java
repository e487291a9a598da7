/*
 * Mirrors one row's checkbox into the adapter's checkedStates array and asks the activity to add
 * or remove that row's data item, so the flag and the activity's selection change together on each
 * toggle.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.safety;

import android.widget.CompoundButton;

class SafetyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final SafetyListAdapter adapter;
	
	private final int position;

	SafetyCheckChangeListener(SafetyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.checkedStates[position] = isChecked;
		if(isChecked){
			adapter.activity.processAddData(adapter.activity.dataList.get(position));
		} else {
			adapter.activity.processDelData(adapter.activity.dataList.get(position));
		}
	}
}
