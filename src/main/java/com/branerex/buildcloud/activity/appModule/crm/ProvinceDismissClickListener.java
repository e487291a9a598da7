/*
 * Cancel button of the province dialog: it closes activity.dialog and leaves the filter rows
 * unchanged.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;

/***
 * 省份筛选下的取消事件
 */
class ProvinceDismissClickListener implements View.OnClickListener {
	private final CrmActivity activity;

	ProvinceDismissClickListener(CrmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
