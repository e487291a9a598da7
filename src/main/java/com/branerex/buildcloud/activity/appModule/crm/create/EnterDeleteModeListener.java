/*
 * Turns on delete mode for the member grid and redraws it, which hides the add and remove tiles
 * and shows delete badges.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.View;

class EnterDeleteModeListener implements View.OnClickListener {

	final MemberGridAdapter adapter;

	EnterDeleteModeListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteMode = true;
		adapter.notifyDataSetChanged();
	}
}
