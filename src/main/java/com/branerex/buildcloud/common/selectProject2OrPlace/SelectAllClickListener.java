/*
 * Handles a tap on the all icon: it unmarks every loaded project, redraws the list, shows the all
 * icon as selected and asks for confirmation. A positive answer returns "-1" instead of a project.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ConfirmDialog;

/**
 * 全选--不选择任何项目
 *
 */
class SelectAllClickListener implements View.OnClickListener {
	final Project2OrPlaceActivity activity;
	SelectAllClickListener(Project2OrPlaceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// A null or empty list skips the unmarking, but the icon still changes and the dialog
		// still appears.
		if(activity.dataList!=null&&activity.dataList.size()>0){
			for(Project2 project:activity.dataList){
				project.setSelect(false);
			}
		}
		activity.adapter.notifyDataSetChanged();
		activity.iv_all.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_select));
		activity.dialog = new ConfirmDialog(activity, activity.getString(R.string.tip),
				activity.getString(R.string.text_project_selectAll), activity.getString(R.string.cancel), activity.getString(R.string.btn_confirm),
				new SelectAllDialogListener(this)
			);
		activity.dialog.show();
	}

}
