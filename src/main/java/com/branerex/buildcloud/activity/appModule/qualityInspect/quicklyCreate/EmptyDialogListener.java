/*
 * A button listener whose click handler has an empty body, passed to dialogs that only need a
 * confirm button.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class EmptyDialogListener implements ButtonClickListener {
	/*
	 * 空监听器
	 */
	@Override
	public void onButtonClick(View v) {
	}
}
