/*
 * Handles a tap on a project row's title. It stores the project on the activity, then starts
 * SelectProjectPlaceActivity for a result with request code 12, passing the project id under
 * "string1".
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;
import com.branerex.buildcloud.entity.Project2;

class ProjectTitleClickListener implements View.OnClickListener{

	final ProjectListAdapter adapter;
	private final Project2 project;

	ProjectTitleClickListener(ProjectListAdapter adapter, Project2 p) {
		this.adapter = adapter;
		this.project = p;
	}

	@Override
	public void onClick(View arg0) {
		adapter.activity.project = project;
		Intent i = new Intent(adapter.activity, SelectProjectPlaceActivity.class); //弹出 (应该选择)选择工程项目中 -- 根据传参，-- 去寻找属于 工程项目
		i.putExtra("string1", project.getId());  
		adapter.activity.startActivityForResult(i, 12);
	}

}
