/*
 * Turns on the grid's delete mode and refreshes it. After that, getView hides the add and remove
 * tiles and shows a delete badge on each member.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;

/**
 * 点击了查看删减按钮：修改适配器，并允许删除
 */
class EnableDeleteClickListener implements View.OnClickListener {
	final NodeUserGridAdapter adapter;

	EnableDeleteClickListener(NodeUserGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteMode = true;
		adapter.notifyDataSetChanged();
	}
}
