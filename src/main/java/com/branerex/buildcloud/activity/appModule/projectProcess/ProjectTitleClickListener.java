/*
 * Click handler on a row's project title that opens Project2DetailActivity, passing the captured
 * entry's project id under "string1".
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProject2s.detail.Project2DetailActivity;
import com.branerex.buildcloud.model.ProjectProgressDetail;

class ProjectTitleClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final ProjectProgressDetail item;
	ProjectTitleClickListener(ProgressListAdapter adapter,ProjectProgressDetail item){
		outer=adapter;
		this.item=item;
	}
	@Override
	public void onClick(View v) {
		// The project id is read at click time, so a later change to the entry's projectProgress
		// is picked up.
		outer.activity.startActivity(new Intent(outer.activity,Project2DetailActivity.class)
        .putExtra("string1", item.projectProgress.getProjectId()));
	}
}
