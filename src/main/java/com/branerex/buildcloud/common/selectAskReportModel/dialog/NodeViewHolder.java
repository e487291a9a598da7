/*
 * Caches a list row's title view so a recycled row skips the view lookup.
 */
package com.branerex.buildcloud.common.selectAskReportModel.dialog;

import android.widget.TextView;

public class NodeViewHolder {
	public TextView titleView;
	/**
	 * Back-reference to the adapter that created this holder.
	 */
	final NodeAdapter adapter;

	public NodeViewHolder(NodeAdapter adapter) {
		this.adapter = adapter;
	}
}
