/*
 * Reloads the list from the server when the refresh text is tapped. Emptying the search box may
 * first run the watcher and swap dataList, so the clear that follows empties the current list. The
 * enterprise's cached safety types are then deleted, and onRefresh goes out with no lateId. The
 * loading dialog is closed in onReceiveHttp.
 */
package com.branerex.buildcloud.common.selectSafetyType;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyTypeDao;
import com.branerex.buildcloud.util.LoadingDialog;

class SafetyTypeRefreshClickListener implements View.OnClickListener {
	final SafetyTypeActivity activity;

	SafetyTypeRefreshClickListener(SafetyTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fdialog = LoadingDialog.create(activity);
		activity.fdialog.setMessage(activity.getString(R.string.load_text));
		activity.fdialog.show();
		activity.et_search.setText("");
		activity.dataList.clear();
		SafetyTypeDao qualityTypeDao=new SafetyTypeDao(activity.getBaseContext());
		qualityTypeDao.deleteByEnterpriseCode(activity.enterpriseCode);
		activity.onRefresh();
	}
}
