/*
 * Closes the new single chat screen by finishing the activity passed in when its view is clicked.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CreatSingleActivity activity;
	BackClickListener(CreatSingleActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
