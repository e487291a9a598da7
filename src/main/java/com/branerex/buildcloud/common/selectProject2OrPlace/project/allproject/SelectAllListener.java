/*
 * Responds to the all icon. It clears the select flag on every loaded project, refreshes the
 * adapter and shows the all icon as selected. It then opens a confirmation dialog, stored on the
 * activity, whose buttons go to SelectAllConfirmListener. The cleared selection stays in place if
 * the dialog is not confirmed.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.ConfirmDialog;

class SelectAllListener implements View.OnClickListener {
	final ProjectListFragment fragment;

	SelectAllListener(ProjectListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// The null and size check lets the icon still open the dialog when nothing has been
		// loaded.
		if (fragment.dataList != null && fragment.dataList.size() > 0) {
			for (Project2 p : fragment.dataList) {
				p.setSelect(false);
			}
		}
		fragment.adapter.notifyDataSetChanged();

		fragment.iv_all.setImageDrawable(fragment.getResources().getDrawable(
				R.drawable.ic_select));

		fragment.act.dialog = new ConfirmDialog(fragment.act,
				fragment.getString(R.string.tip), fragment
						.getString(R.string.text_project_selectAll), fragment
						.getString(R.string.cancel), fragment
						.getString(R.string.btn_confirm),
				new SelectAllConfirmListener(this));
		fragment.act.dialog.show();
	}
}
