/*
 * Reloads the first local page whenever the search text changes. It resets the offset to 0 and
 * haveMoreData to true, then replaces dataList with up to 20 types. Those are filtered by the
 * trimmed text, or unfiltered (null) once the box is empty, and the adapter is notified.
 */
package com.branerex.buildcloud.common.selectSafetyType;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyTypeDao;

class SafetyTypeSearchWatcher implements TextWatcher {
	final SafetyTypeActivity activity;

	SafetyTypeSearchWatcher(SafetyTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Spaces alone pass this length check, so an empty trimmed string becomes the filter
		// rather than null.
		if(s.length()>0){
			activity.startsize=0;
			activity.haveMoreData=true;
			String search=activity.et_search.getText().toString().trim();
			// Each keystroke queries again from offset 0, so typing "ab" loads page one for "a"
			// and then for "ab".
			activity.dataList= new SafetyTypeDao(activity.getBaseContext()).listTypes(activity.enterpriseCode, activity.startsize, activity.pagesize, search);
			activity.adapter.notifyDataSetChanged();
		}else{
			activity.startsize=0;
			activity.haveMoreData=true;
			activity.dataList= new SafetyTypeDao(activity.getBaseContext()).listTypes(activity.enterpriseCode, activity.startsize, activity.pagesize, null);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
