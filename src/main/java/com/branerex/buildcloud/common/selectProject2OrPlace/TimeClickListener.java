/*
 * Handles a tap on a row's time text the same way as title and publisher taps: it stores the row's
 * project on the activity and opens ProjectPlaceActivity for that project id with request code 12,
 * which onActivityResult answers.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProjectPlace.ProjectPlaceActivity;
import com.branerex.buildcloud.entity.Project2;

/**
 * 发布时间的点击事件
 *
 */
	class TimeClickListener implements View.OnClickListener {
		final ProjectListAdapter adapter;
		private final Project2 project;
		TimeClickListener(ProjectListAdapter adapter,final Project2 project) {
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
