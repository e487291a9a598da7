/*
 * Cancel button of the city dialog: it closes activity.dialog and leaves the filter as it was.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;

/***
 * 城市筛选下的关闭事件
 * 
 */
class DialogDismissClickListener implements View.OnClickListener {
	private final CrmActivity activity;

	DialogDismissClickListener(CrmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
