/*
 * Puts the member grid into delete mode when the remove tile is tapped, then redraws it so getView
 * shows delete badges and hides both action tiles.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

class EnableDeleteClickListener implements View.OnClickListener {
	final MemberGridAdapter adapter;
	
	EnableDeleteClickListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.deleteMode = true;
		adapter.notifyDataSetChanged();
	}
}
