/*
 * Handles a tap on a project row's creator text. It stores the row's project on the hosting
 * activity, then starts SelectProjectPlaceActivity for a result with request code 12, passing the
 * project id under the "string1" extra.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;
import com.branerex.buildcloud.entity.Project2;

class ProjectCreaterClickListener implements View.OnClickListener{

	final ProjectListAdapter adapter;
	private final Project2 project;

	ProjectCreaterClickListener(ProjectListAdapter adapter, Project2 p) {
		this.adapter = adapter;
		this.project = p;
	}

	@Override
	public void onClick(View arg0) {
		adapter.activity.project = project;
		Intent i = new Intent(adapter.activity, SelectProjectPlaceActivity.class);
		i.putExtra("string1", project.getId());
		adapter.activity.startActivityForResult(i, 12);
	}

}
