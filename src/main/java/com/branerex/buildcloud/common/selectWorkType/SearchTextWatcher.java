/*
 * Re-filters the work-type list from the local database on each edit of the search box. Paging
 * restarts at offset zero, and the activity's list is replaced with the first page of matches.
 */
package com.branerex.buildcloud.common.selectWorkType;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.SysAttrWorkTypeDao;

class SearchTextWatcher implements TextWatcher {
	final WorkTypeActivity activity;

	SearchTextWatcher(WorkTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both branches reset paging and re-enable load-more. The match string is read trimmed
		// from the box, so text of only spaces still takes this branch and passes an empty string,
		// while the other branch passes null.
		if (s.length()>0) {
			activity.startsize=0;
			activity.haveMoreData=true;
			String matchString=activity.et_search.getText().toString().trim();
			// A new list object replaces dataList. The adapter reads activity.dataList on every
			// call, so notifyDataSetChanged is enough to show it.
			activity.dataList=new SysAttrWorkTypeDao(activity.getBaseContext()).queryByEnterprise(activity.enterpriseCode,activity.startsize, activity.pagesize,matchString);
			activity.adapter.notifyDataSetChanged();
		}else {
			activity.startsize=0;
			activity.haveMoreData=true;
			activity.dataList=new SysAttrWorkTypeDao(activity.getBaseContext()).queryByEnterprise(activity.enterpriseCode,activity.startsize, activity.pagesize,null);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
