/*
 * Button handler that finishes the activity when the clicked view is positiveButton; clicks on any
 * other view id are ignored.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class PositiveButtonListener implements ButtonClickListener {
   final QuicklyCreateOrderActivity activity;

   PositiveButtonListener(QuicklyCreateOrderActivity activity) {
		this.activity = activity;
	}
   
	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			activity.finish();
			break;
		}
	}
}
