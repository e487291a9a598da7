/*
 * Button handler for the quick-create screen: a click on the view with id positiveButton finishes
 * the activity, and clicks on any other view do nothing.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 按钮监听
 */
class QuicklyCreateClickListener implements ButtonClickListener {
	final QuicklyCreateQualityActivity activity;
	
	QuicklyCreateClickListener(QuicklyCreateQualityActivity act) {
		activity = act;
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
