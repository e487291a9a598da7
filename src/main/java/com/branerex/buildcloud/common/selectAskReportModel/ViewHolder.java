/*
 * Caches a row's title TextView so reused rows skip findViewById.
 */
package com.branerex.buildcloud.common.selectAskReportModel;

import android.widget.TextView;

public class ViewHolder {
	public TextView title;
	final FlowModelAdapter adapter;	
	public ViewHolder(final FlowModelAdapter adapter){
		this.adapter = adapter;
	}
}
