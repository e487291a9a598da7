/*
 * Handles a click on a row's creator text. It stores the clicked project on the activity's project
 * field, then starts SelectProjectPlaceActivity for a result with request code 12, passing the
 * project's id under the "string1" extra.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;
import com.branerex.buildcloud.entity.Project2;

class ProjectCreaterClickListener implements View.OnClickListener {
	final ProjectAdapter adapter;
	private final Project2 project;

	ProjectCreaterClickListener(final ProjectAdapter adapter,
			final Project2 project) {
		this.adapter = adapter;
		this.project = project;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.project = project;
		adapter.activity
				.startActivityForResult(
						new Intent(adapter.activity, SelectProjectPlaceActivity.class)
								.putExtra("string1",
										project.getId()),
						12);
	}

}
