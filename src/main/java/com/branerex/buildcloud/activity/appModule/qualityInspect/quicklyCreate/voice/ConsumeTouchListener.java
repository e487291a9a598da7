/*
 * Blocks touch handling on a view by consuming every event. VoiceRecordTouchListener installs it
 * on the activity's scroll view during the record gesture.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener{
	final VoiceRecordTouchListener outer;
	
	ConsumeTouchListener(VoiceRecordTouchListener voiceRecordTouchListener) {
		outer = voiceRecordTouchListener;
	}
	
	// consume all touch event while recording
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
}
