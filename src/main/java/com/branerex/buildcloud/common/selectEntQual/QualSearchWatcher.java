/*
 * Filters the list as the search box changes. It re-queries the local table for the activity's
 * enterprise code, assigns the result to dataList and asks the adapter to redraw.
 */
package com.branerex.buildcloud.common.selectEntQual;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntQualificationDao;

/**
 * 检索框
 */
class QualSearchWatcher implements TextWatcher {
    final EntQualActivity activity;

    QualSearchWatcher(EntQualActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable edt) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text queries with the trimmed box contents, while empty text passes null so
        // every row is listed. A box holding only spaces still counts as non-empty, so the DAO
        // receives the trimmed text rather than null.
        if (s.length() > 0) {
            activity.startsize = 0;
            String text = activity.et_search.getText().toString().trim();
            activity.dataList = new SysAttrEntQualificationDao(activity.getBaseContext()).findQualifications(activity.enterpriseCode, text);

            activity.adapter.notifyDataSetChanged();
        } else {
            activity.startsize = 0;
            activity.dataList = new SysAttrEntQualificationDao(activity.getBaseContext()).findQualifications(activity.enterpriseCode, null);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
