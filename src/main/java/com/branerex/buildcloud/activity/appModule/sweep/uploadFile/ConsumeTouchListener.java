/*
 * Touch listener that always returns true, so the view it is set on consumes every touch event.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener{
	
	final VoiceTouchListener owner;
	
	ConsumeTouchListener(VoiceTouchListener owner){
		this.owner=owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
