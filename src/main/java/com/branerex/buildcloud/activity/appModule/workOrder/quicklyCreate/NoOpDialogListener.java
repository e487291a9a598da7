/*
 * Dialog button listener with an empty handler, for buttons that need no action.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class NoOpDialogListener implements ButtonClickListener {

	@Override
	public void onButtonClick(View v) {}
}
