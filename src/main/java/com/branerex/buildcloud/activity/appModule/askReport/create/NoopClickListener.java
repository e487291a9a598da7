/*
 * Button handler with an empty body, used for the confirm button of the error dialog in
 * submitReport.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class NoopClickListener implements ButtonClickListener {
	NoopClickListener() {

	}

	@Override
	public void onButtonClick(View view) {

	}
}
