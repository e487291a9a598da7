/*
 * Touch listener that swallows every event by returning true; VoiceRecordTouchListener installs it
 * on the scroll view during recording.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
	final VoiceRecordTouchListener listener;

	TouchConsumer(VoiceRecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
