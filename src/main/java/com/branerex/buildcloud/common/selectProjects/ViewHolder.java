/*
 * Caches the title view of one project row for reuse.
 */
package com.branerex.buildcloud.common.selectProjects;

import android.widget.TextView;

/**
 * 项目列表项视图
 */
class ViewHolder {
	final ProjectAdapter adapter;
	public TextView title;

	ViewHolder(ProjectAdapter adapter) {
		this.adapter = adapter;
	}
}
