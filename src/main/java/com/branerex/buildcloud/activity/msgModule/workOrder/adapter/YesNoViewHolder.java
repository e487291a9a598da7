/*
 * Caches the name TextView of one yes/no row, plus its owning adapter.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.widget.TextView;

class YesNoViewHolder {
	final YesNoAdapter adapter;

	YesNoViewHolder(YesNoAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView nameText;

}
