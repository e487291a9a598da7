/*
 * Applies a chosen status row: it shows the second element of the clicked entry in the search
 * form's status field, then closes the status popup, which also resets the arrow.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.view.View;
import android.widget.AdapterView;

class YesOrNoItemClickListener implements AdapterView.OnItemClickListener {
	private final SafetyInspectActivity activity;

	YesOrNoItemClickListener(SafetyInspectActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		String[] parms = activity.yesOrNo.get(i);
		activity.searchPopWindow.stateText.setText(parms[1]);
		activity.popwindow.dismiss();
	}
}
