/*
 * Links one row's checkbox to the order adapter. Each toggle stores the new state in the adapter's
 * checked array at this row's position, then asks the activity to add that row's entry to its
 * selection or remove it.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.order;

import android.widget.CompoundButton;

class OrderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SynchroOrderAdapter adapter;
	private final int position;

	OrderCheckListener(SynchroOrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.checked[position] = isChecked;
		if (isChecked) {
			adapter.activity.processAddData(adapter.activity.dataList.get(position));
		} else {
			adapter.activity.processDelData(adapter.activity.dataList.get(position));
		}
	}
}
