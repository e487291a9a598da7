/*
 * Keeps one row's checkbox in step with the notice list: each toggle stores the row's flag in the
 * adapter's checked array, then asks the activity to add the notice to its selection or drop it.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.notice;

import android.widget.CompoundButton;

import com.branerex.buildcloud.entity.Notice;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NoticeAdapter adapter;
	private final int position;
	private final Notice re;

	ItemCheckListener(NoticeAdapter adapter, int position, Notice re) {
		this.adapter = adapter;
		this.position = position;
		this.re = re;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {

		// The flag is stored by row position, so the same position in activity.dataList must still
		// hold this notice.
		adapter.checked[position] = checked;
		if (checked) {
			adapter.activity.processAddData(re);
		} else {
			adapter.activity.processDelData(re);
		}
	}
}
