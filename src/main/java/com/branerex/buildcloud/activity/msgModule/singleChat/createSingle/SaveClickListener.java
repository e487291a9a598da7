/*
 * Runs the activity's save when its view is clicked, which opens a chat with the chosen contact.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final CreatSingleActivity activity;
	SaveClickListener(CreatSingleActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.save();
	}
	
}
