/*
 * Runs a full reload when the refresh text is tapped. It shows a loading dialog, empties the
 * search box, clears the in-memory list and the cached rows for this enterprise, and then requests
 * fresh data.
 */
package com.branerex.buildcloud.common.selectEntQual;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntQualificationDao;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * 刷新
 */
class QualRefreshListener implements View.OnClickListener {
    final EntQualActivity activity;

    QualRefreshListener(EntQualActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.fdialog = LoadingDialog.create(activity);
        activity.fdialog.setMessage(activity.getString(R.string.load_text));
        activity.fdialog.show();
        activity.et_search.setText("");

        // Clearing dataList before onLoadData means the request carries no lateId.
        activity.dataList.clear();
        new SysAttrEntQualificationDao(activity.getBaseContext()).deleteByEnterprise(activity.enterpriseCode);
        activity.onLoadData();
    }
}
