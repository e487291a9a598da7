/*
 * Caches the name, progress bar and count views of one funnel row, with its creating adapter.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander.stat;

import android.widget.ProgressBar;
import android.widget.TextView;

class StatItemHolder {
	public TextView nameView;
	public ProgressBar progressBar;
	public TextView countView;
	final CrmStatAdapter adapter;

	StatItemHolder(CrmStatAdapter adapter) {
		this.adapter = adapter;
	}
}
