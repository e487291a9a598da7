/*
 * Button click handler that does nothing, for dialog buttons needing no extra action.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class NoOpClickListener implements ButtonClickListener {
	@Override
	public void onButtonClick(View v) {
		// noop
	}
}
