/*
 * Closes the CRM detail screen when either dialog button is pressed, as used for the
 * deleted-record notice; clicks on any other view are ignored.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 对话框按钮回调
 */
class DeleteDialogListener implements ButtonClickListener {
	private final CrmDetailActivity activity;

	DeleteDialogListener(CrmDetailActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton://确定
			activity.finish();
			break;
		case R.id.negativeButton:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
