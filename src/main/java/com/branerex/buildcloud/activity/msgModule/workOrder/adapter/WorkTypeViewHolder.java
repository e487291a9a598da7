/*
 * Caches the name TextView of one work-type row, plus its owning adapter.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.widget.TextView;

class WorkTypeViewHolder {
	final WorkTypeAdapter adapter;

	WorkTypeViewHolder(WorkTypeAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView nameText;

}
