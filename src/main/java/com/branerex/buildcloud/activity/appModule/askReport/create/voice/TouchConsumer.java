/*
 * Touch listener that returns true for every event, consuming it so the view it is set on does
 * nothing else with touches.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
	final VoiceTouchListener host;
	
	TouchConsumer(VoiceTouchListener host) {//对PopuWindow局限的范围之外的UI进行touch监听
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}
}
