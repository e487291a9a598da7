/*
 * Runs a full reload when the refresh text is tapped. It shows a loading dialog, clears the search
 * box, empties the in-memory list and the cached rows for this enterprise, and then requests fresh
 * data.
 */
package com.branerex.buildcloud.common.selectEntNatures;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntNatureDao;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * 刷新
 */
class NatureRefreshListener implements View.OnClickListener {
    final EntNatureActivity activity;

    NatureRefreshListener(EntNatureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.fdialog = LoadingDialog.create(activity);
        activity.fdialog.setMessage(activity.getString(R.string.load_text));
        activity.fdialog.show();
        activity.et_search.setText("");

        // Emptying dataList before onLoadData makes the request leave out lateId.
        activity.dataList.clear();
        new SysAttrEntNatureDao(activity.getBaseContext()).deleteByEnterprise(activity.enterpriseCode);
        activity.onLoadData();
    }
}
