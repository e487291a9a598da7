/*
 * Reruns the place query each time the search text changes. It sets the fragment's paging back to
 * the start, marks more data as available, swaps in a fresh first page, and refreshes the adapter.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlace2Dao;

/**
 * @ClassName: SearchTextWatcher
 * @Description: 部位文本搜索动态监听器
 */
class SearchTextWatcher implements TextWatcher {
    final PlaceFragment fragment;

    SearchTextWatcher(PlaceFragment f) {
        fragment = f;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text is used as a trimmed filter; cleared text reloads the unfiltered first
        // page.
        if (s.length() > 0) {
            fragment.startsize = 0;
            fragment.haveMoreData = true;
            // The EditText already holds the new text while onTextChanged runs, so this reads the
            // same value as s.
            final String key = fragment.et_search.getText().toString().trim();
            fragment.dataList = new ProjectPlace2Dao(fragment.act).queryPlaces(fragment.act.projectId, fragment.enterpriseCode, fragment.startsize, fragment.pagesize, key);
            // A new list object replaces the old one. It still shows because PlaceAdapter looks up
            // dataList on every call.
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.startsize = 0;
            fragment.haveMoreData = true;
            fragment.dataList = new ProjectPlace2Dao(fragment.act).queryPlaces(fragment.act.projectId, fragment.enterpriseCode, fragment.startsize, fragment.pagesize, null);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
