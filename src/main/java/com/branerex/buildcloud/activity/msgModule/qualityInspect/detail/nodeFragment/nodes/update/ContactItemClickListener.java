/*
 * Toggles the checkbox inside a tapped contact row, so tapping anywhere on the row acts like
 * tapping the box. The row layout must contain R.id.checkbox, or findViewById returns null.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.branerex.buildcloud.R;

/**
 * 选择联系人监听
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final SelectNodeUserActivity activity;

	ContactItemClickListener(SelectNodeUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		CheckBox cb = (CheckBox) view.findViewById( R.id.checkbox );
		cb.toggle();
	}
}
