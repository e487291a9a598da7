/*
 * Ticking or unticking a row's checkbox stores the state in the adapter's checked array at that
 * row's position. It then passes the row's entry to the activity's processAddData or
 * processDelData.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GroupTopicSynchroAdapter adapter;
	
	private final int position;
	
	ItemCheckListener(GroupTopicSynchroAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		adapter.checked[position] = isChecked;
		if (isChecked) {
			adapter.activity.processAddData(adapter.activity.dataList.get(position));
		}
		else {
			adapter.activity.processDelData(adapter.activity.dataList.get(position));
		}
	}
}
