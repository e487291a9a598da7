/*
 * Caches a sign row's two TextViews so that SignAdapter skips findViewById on recycled rows.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import android.widget.TextView;

class SignViewHolder {
	final SignAdapter adapter;
	SignViewHolder(SignAdapter adapter){
		this.adapter = adapter;
	}
	
	
	/**时间*/
	public TextView dateTime;
	/**地点*/
	public TextView location;
}
