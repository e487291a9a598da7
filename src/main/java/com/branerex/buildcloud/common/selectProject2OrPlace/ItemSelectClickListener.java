/*
 * Handles a tap on a row's select icon: it clears every loaded project's flag and the all icon,
 * marks only this row, redraws the list, then asks for confirmation.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ConfirmDialog;

/**
 * 每项选择
 *
 */
class ItemSelectClickListener implements View.OnClickListener {
	final ProjectListAdapter adapter;
	private final Project2 project;
	ItemSelectClickListener(ProjectListAdapter adapter,final Project2 project) {
		this.adapter = adapter;
		this.project = project;
	}

	@Override
	public void onClick(View view) {
		// The single choice is kept by clearing all flags before setting this one, so after the
		// redraw only this row shows as selected.
		for(Project2 project:adapter.activity.dataList){
			project.setSelect(false);
		}
		adapter.activity.iv_all.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.ic_unselect));
		project.setSelect(true);
		adapter.notifyDataSetChanged();
		// A positive answer in this dialog returns this project as the screen's result.
		adapter.activity.dialog = new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip),
				adapter.activity.getString(R.string.text_project_select), adapter.activity.getString(R.string.cancel), adapter.activity.getString(R.string.btn_confirm),
				new ItemSelectDialogListener(this,project)
			);
		adapter.activity.dialog.show();
	}

}
