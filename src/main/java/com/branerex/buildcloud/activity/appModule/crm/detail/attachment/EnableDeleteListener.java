/*
 * Switches the member grid into delete mode on click and redraws it, so getView shows delete
 * badges and hides the add and delete cells.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.view.View;

class EnableDeleteListener implements View.OnClickListener {
	final MemberGridAdapter adapter;



	EnableDeleteListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteMode = true;
		adapter.notifyDataSetChanged();

	}
}
