/*
 * Click handler for the quick-create safety screen: a click on the view with id positiveButton
 * finishes the held activity, and clicks from any other view do nothing.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class QuicklyCreateSafetyClickListener implements ButtonClickListener {
	final QuicklyCreateSafetyActivity activity;
	QuicklyCreateSafetyClickListener(QuicklyCreateSafetyActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			activity.finish();
			break;
		default:
			break;
		}
	}

}
