/*
 * Holds the two text views of one sign row so SignListAdapter can refill a recycled row without
 * new lookups.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.sign;

import android.widget.TextView;

class SignViewHolder {

	final SignListAdapter adapter;

	SignViewHolder(SignListAdapter adapter) {
		this.adapter = adapter;
	}

	// 时间
	public TextView dateTimeView;
	// 位置
	public TextView locationView;
}
