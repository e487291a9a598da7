/*
 * Handles a tap on a row's select icon. It clears the select flag on every project in the
 * fragment's list, sets it on this row's project and redraws, so only this row shows as selected.
 * It then opens a confirm dialog, stored on the activity, whose buttons go to a
 * ProjectSelectDialogListener for this project.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ConfirmDialog;

 class ProjectSelectClickListener implements View.OnClickListener {
	 final ProjectListAdapter adapter;
	 private final Project2 project;

	 ProjectSelectClickListener(final ProjectListAdapter adapter,
                                final Project2 project) {
		 this.adapter = adapter;
		 this.project = project;
	 }

	 @Override
	 public void onClick(View arg0) {
		 for(Project2 p : adapter.activity.commonProjectFragment.dataList){ // 点击 某一项之后，其余的项目都设置为 false
			 p.setSelect(false);
		 }
		 project.setSelect(true);  	//点击 某一项之后，会设置为true 
		 adapter.notifyDataSetChanged();
		 adapter.activity.dialog = new ConfirmDialog(adapter.activity,
				 adapter.activity.getString(R.string.tip),
				 adapter.activity.getString(R.string.text_project_select),
				 adapter.activity.getString(R.string.cancel), adapter.activity
				 .getString(R.string.btn_confirm), new ProjectSelectDialogListener(
						 this, project));
		 adapter.activity.dialog.show();
	 }
}
