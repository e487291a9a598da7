/*
 * Refetches the enterprise's industries from scratch. It shows the loading dialog, empties the
 * search box, the list and the cached table rows, then starts the request, so onLoadData sends no
 * lateId.
 */
package com.branerex.buildcloud.common.selectIndustry;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrIndustryDao;
import com.branerex.buildcloud.util.LoadingDialog;

class RefreshClickListener implements View.OnClickListener {
    final IndustryActivity activity;

    RefreshClickListener(IndustryActivity projectActivity) {
        activity = projectActivity;
    }

    @Override
    public void onClick(View v) {
        activity.fdialog = LoadingDialog.create(activity);
        activity.fdialog.setMessage(activity.getString(R.string.load_text));
        activity.fdialog.show();
        // Emptied before the clear, because emptying it makes the watcher replace dataList.
        activity.et_search.setText("");
        activity.dataList.clear();
        new SysAttrIndustryDao(activity.getBaseContext()).deleteByEnterprise(activity.enterpriseCode);
        activity.onLoadData();
    }
}
