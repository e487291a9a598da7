/*
 * Handles a tap on a row's publisher text: records the row's project on the activity, then starts
 * ProjectPlaceActivity with the project id as "string1" and request 12, so the returned place is
 * sent back together with that project.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProjectPlace.ProjectPlaceActivity;
import com.branerex.buildcloud.entity.Project2;

/**
 * 发布人的点击事件
 *
 */
	class CreatorClickListener implements View.OnClickListener {
		final ProjectListAdapter adapter;
		private final Project2 project;
		CreatorClickListener(ProjectListAdapter adapter,final Project2 project) {
			this.adapter = adapter;
			this.project = project;
		}
		@Override
		public void onClick(View view) {
			adapter.activity.project = project;
			adapter.activity.startActivityForResult(
			new Intent(adapter.activity, ProjectPlaceActivity.class).putExtra("string1", project.getId()),12);
		}

	}
