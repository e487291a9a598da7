/*
 * Caches the icon, unread badge and title views of one head-row cell so that AppTopAdapter can
 * reuse them.
 */
package com.branerex.buildcloud.activity.appModule;

import android.widget.ImageView;
import android.widget.TextView;

public class AppTopViewHolder {
    final AppTopAdapter adapter;

	public ImageView icon;
	public TextView unReadView;
	public TextView titleView;

	public AppTopViewHolder(AppTopAdapter appTopAdapter) {
		adapter = appTopAdapter;
	}
}
