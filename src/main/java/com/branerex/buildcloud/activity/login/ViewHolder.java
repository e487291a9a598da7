/*
 * Caches the name text and delete button of one popup row so AccountAdapter can rebind recycled
 * rows without looking up the views again.
 */
package com.branerex.buildcloud.activity.login;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHolder {
	public TextView nameText;
	public ImageButton deleteButton;
	final AccountAdapter adapter;

	ViewHolder(AccountAdapter adapter) {
		this.adapter = adapter;
	}

}
