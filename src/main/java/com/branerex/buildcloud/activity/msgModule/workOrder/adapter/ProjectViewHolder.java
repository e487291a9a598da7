/*
 * Caches the name TextView of one project row, plus its owning adapter.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.widget.TextView;

class ProjectViewHolder {
	final ProjectAdapter adapter;

	ProjectViewHolder(ProjectAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView nameText;

}
