/*
 * Click listener that opens ProjectProgressDetailActivity for one project, using the list
 * adapter's activity as the context and passing the project id as the "string1" extra.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail.ProjectProgressDetailActivity;
import com.branerex.buildcloud.activity.widget.listener.BaseClickListener;

/**
* 打开工程进度详情的监听器。
*/
class ProgressOpenListener extends BaseClickListener {

	final ProgressListAdapter adapter;

	private final String projectId;

	ProgressOpenListener(ProgressListAdapter adapter, String projectId) {
		this.adapter = adapter;
		this.projectId = projectId;
	}

	@Override
	public void onClick(View v) {
		// The adapter is kept only to reach its activity when the click happens.
		adapter.activity.startActivity(new Intent(adapter.activity, ProjectProgressDetailActivity.class).putExtra("string1", projectId));
	}
}
