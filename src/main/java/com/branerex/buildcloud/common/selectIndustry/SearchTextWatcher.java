/*
 * Requeries the industry table on each change to the search text and puts the result into the
 * activity's dataList. A non-empty box filters by its trimmed text; an empty one loads every row
 * for the enterprise.
 */
package com.branerex.buildcloud.common.selectIndustry;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrIndustryDao;

/**
 * 编辑框输入监听
 *
 */
class SearchTextWatcher implements TextWatcher {
    final IndustryActivity activity;

    SearchTextWatcher(IndustryActivity industryActivity) {
        activity = industryActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.startsize = 0;
            // The keyword is read from the field rather than from s and is trimmed, so text of
            // only spaces passes the length check and is queried as an empty keyword.
            String keyWord = activity.et_search.getText().toString().trim();
            activity.dataList = new SysAttrIndustryDao(activity.getBaseContext()).findIndustries(activity.enterpriseCode, keyWord);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.startsize = 0;
            activity.dataList = new SysAttrIndustryDao(activity.getBaseContext()).findIndustries(activity.enterpriseCode, null);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
