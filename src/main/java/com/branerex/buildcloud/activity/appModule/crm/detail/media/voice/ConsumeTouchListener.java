/*
 * Touch listener that swallows every event by returning true; it is set on the scroll view during
 * voice recording so drags there do not scroll.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ConsumeTouchListener implements OnTouchListener {
	final VoiceTouchListener owner;



	ConsumeTouchListener(VoiceTouchListener owner) {
		this.owner = owner;
	}

	// 消费触摸事件，不再向下传递
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
