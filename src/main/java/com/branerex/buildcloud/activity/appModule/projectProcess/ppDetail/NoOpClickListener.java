/*
 * Click listener whose click does nothing; it keeps a reference to the activity but never reads
 * it.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.view.View;

import com.branerex.buildcloud.activity.widget.listener.BaseClickListener;

/**
 * 废操作
 * 
 */
class NoOpClickListener extends BaseClickListener {
	final PpDetailActivity activity;

	NoOpClickListener(PpDetailActivity ppDetailActivity) {
		activity = ppDetailActivity;
	}

	public void onClick(View view) {
	}
}
