/*
 * Filters the list as the search box changes. It re-queries the local table for the activity's
 * enterprise code, stores the result in dataList and tells the adapter to redraw.
 */
package com.branerex.buildcloud.common.selectEntNatures;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntNatureDao;

/**
 * 检索框
 */
class NatureSearchWatcher implements TextWatcher {
    final EntNatureActivity activity;

    NatureSearchWatcher(EntNatureActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable edt) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text queries with the trimmed box contents, while empty text passes null to
        // list every row. Text made only of spaces counts as non-empty, so the DAO gets the
        // trimmed text instead of null.
        if (s.length() > 0) {
            activity.startsize = 0;
            String text = activity.et_search.getText().toString().trim();
            activity.dataList = new SysAttrEntNatureDao(activity.getBaseContext()).findNatures(activity.enterpriseCode, text);

            activity.adapter.notifyDataSetChanged();
        } else {
            activity.startsize = 0;
            activity.dataList = new SysAttrEntNatureDao(activity.getBaseContext()).findNatures(activity.enterpriseCode, null);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
