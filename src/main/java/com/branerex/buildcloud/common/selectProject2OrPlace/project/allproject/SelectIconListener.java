/*
 * Makes a row's selection icon act as a single choice. It clears every project's flag, sets the
 * all icon to unselected, flags this row's project and refreshes the list. It then asks for
 * confirmation through a dialog stored on the activity, handing the project to
 * SelectConfirmListener.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ConfirmDialog;

class SelectIconListener implements View.OnClickListener {

	final ProjectAdapter adapter;
	private final Project2 project;

	SelectIconListener(ProjectAdapter adapter, Project2 project) {
		this.adapter = adapter;
		this.project = project;
	}

	@Override
	public void onClick(View v) {

		// Clearing first keeps at most one project flagged: tapping B after A leaves only B
		// marked. The loop variable shadows the project field, so the field is left untouched
		// here.
		for (Project2 project : adapter.activity.allProjectFragment.dataList) {
			project.setSelect(false);
		}

		adapter.activity.allProjectFragment.iv_all
				.setImageDrawable(adapter.activity.getResources().getDrawable(
						R.drawable.ic_unselect));

		project.setSelect(true);
		adapter.notifyDataSetChanged();

		adapter.activity.dialog = new ConfirmDialog(adapter.activity,
				adapter.activity.getString(R.string.tip), adapter.activity
						.getString(R.string.text_project_select), adapter.activity
						.getString(R.string.cancel), adapter.activity
						.getString(R.string.btn_confirm),
				new SelectConfirmListener(this, project));
		adapter.activity.dialog.show();
	}

}
