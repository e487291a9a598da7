/*
 * Handles the refresh button of the work-type picker: it shows a loading dialog, clears the search
 * box, drops the enterprise's cached work types and asks the activity to fetch them again from the
 * server.
 */
package com.branerex.buildcloud.common.selectWorkType;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.SysAttrWorkTypeDao;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * 刷新按钮监听器
 **/
class RefreshClickListener implements View.OnClickListener {
    final WorkTypeActivity activity;
    RefreshClickListener(WorkTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fdialog = LoadingDialog.create(activity);
        activity.fdialog.setMessage(activity.getString(R.string.load_text));
        activity.fdialog.show();
        // 清空搜索框的关键字
        activity.et_search.setText("");
        // This clear runs after the search box is reset, so it empties whichever list is current;
        // onRefresh then finds no first row, sends no lateId and requests the full set.
        activity.dataList.clear();
        new SysAttrWorkTypeDao(activity.getBaseContext()).deleteByEnterprise(activity.enterpriseCode);
        activity.onRefresh();
    }
}
