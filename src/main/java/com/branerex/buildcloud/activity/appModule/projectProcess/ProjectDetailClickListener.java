/*
 * Click handler that opens Project2DetailActivity for the project of the progress entry captured
 * at construction, passing its project id as the "string1" extra.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProject2s.detail.Project2DetailActivity;
import com.branerex.buildcloud.model.ProjectProgressDetail;

class ProjectDetailClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final ProjectProgressDetail item;
	ProjectDetailClickListener(ProgressListAdapter adapter, ProjectProgressDetail item){
		outer=adapter;
		this.item=item;
	}
	@Override
	public void onClick(View arg0) {
		// item.projectProgress must be non-null by click time, since getProjectId is called on it
		// directly.
		outer.activity.startActivity(new Intent(outer.activity,Project2DetailActivity.class)
    	.putExtra("string1", item.projectProgress.getProjectId()));
	}

}
