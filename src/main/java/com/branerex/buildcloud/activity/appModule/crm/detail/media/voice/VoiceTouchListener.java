/*
 * Drives press-to-talk recording on a button. ACTION_DOWN checks external storage, takes the wake
 * lock, stops any playing voice, and starts the recorder, level polling and a countdown
 * chronometer. ACTION_UP discards the recording if the finger ends above the view; otherwise it
 * finishes the recording and uploads it when its length is positive. ACTION_MOVE updates the
 * cancel hint and finishes once the countdown reaches zero, and any other action discards the
 * recording. recordingDone stops later events from finishing or cancelling a timed-out recording
 * again.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.detail.attachment.CrmAttachmentActions;
import com.branerex.buildcloud.activity.appModule.crm.detail.attachment.CrmBaseFragment;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceTouchListener implements OnTouchListener {
	public static CrmBaseFragment host;
	private boolean recordingDone;

	
	/**
	 * recordingDone is set before stopping, so later MOVE or UP events of the same gesture return
	 * early.
	 */
	private void finishRecording(View v) {
		try {
			host.dismissPopWindow();
			v.setPressed(false);
			host.useSpeaker = false;
			host.recording_container.setVisibility(View.INVISIBLE);
			if (host.wakeLock.isHeld())
				host.wakeLock.release();

			recordingDone = true;
			int length = host.voiceRecorder.stopRecording();
			MicLevelIndicator.reset();

			host.chronometer.stop();
			// A length that is not positive means nothing usable was recorded, and only a toast is
			// shown.
			if (length > 0) {
				Thread.sleep(100);
				
				CrmAttachmentActions.uploadVoice(host, host.voiceRecorder.getVoiceFilePath(),String.valueOf(length));
			} else {
				Toast.makeText(host.act.getApplicationContext(), "录音时间太短",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(host.act.getApplicationContext(), "发送失败，请检测服务器是否连接",
					Toast.LENGTH_SHORT).show();
		}
	}
	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// After a timed-out finish, MOVE and UP do not show the popup again; a new DOWN always
		// shows it.
		if (!recordingDone || event.getAction() == MotionEvent.ACTION_DOWN)
			host.showWindow(host.getView());
		// The scroll view gets a listener that consumes all touches, so moving the finger does not
		// scroll the page while recording.
		host.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordingDone = false;
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(host.act, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT)
						.show();
				host.dismissPopWindow();
				return false;
			}
			try {

				host.useSpeaker = true;
				v.setPressed(true);
				host.wakeLock.acquire();
				if (VoicePlayer.playing)
					VoicePlayer.current.stopPlayback();
				host.recording_container.setVisibility(View.VISIBLE);
				host.recording_hint.setText(host.getString(R.string.move_up_to_cancel));
				host.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				// host must be set before startPolling, which reads it to post on the handler.
				MicLevelIndicator.host = host;
				host.voiceRecorder.startRecording(System.currentTimeMillis()+ ".mp3");
				MicLevelIndicator.startPolling();

				// The countdown starts from the voiceTime string resource parsed as an integer.
				host.chronometer.setTimeAndUpdate(Integer.valueOf(host
						.getString(R.string.voiceTime)));
				
				host.chronometer.resume();

			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (host.wakeLock.isHeld())
					host.wakeLock.release();
				if (host.voiceRecorder != null)
				{
					try {
						MicLevelIndicator.reset();
						host.voiceRecorder.discardRecording();
						host.dismissPopWindow();
						host.chronometer.stop();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				host.recording_container.setVisibility(View.INVISIBLE);
				Toast.makeText(host.act, R.string.recoding_fail,Toast.LENGTH_SHORT).show();
				host.dismissPopWindow();
				return false;
			}

			return true;
		case MotionEvent.ACTION_UP:

			v.setPressed(false);
			host.useSpeaker = false;
			host.recording_container.setVisibility(View.INVISIBLE);
			if (host.wakeLock.isHeld())
				host.wakeLock.release();

			// 手指保持在控件之外，则录音取消
			if (!recordingDone && event.getY() < 0) {
				try {
					host.dismissPopWindow();
					host.voiceRecorder.discardRecording();
					MicLevelIndicator.reset();
					host.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			
			if(recordingDone)
				return true;
			
			finishRecording(v);

			return true;
		case MotionEvent.ACTION_MOVE: {
			if (event.getY() < 0) {
				host.recording_hint.setText(host.getString(R.string.release_to_cancel));
				host.recording_hint
						.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				host.recording_hint.setText(host.getString(R.string.move_move_to_cancel));
				host.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			
			if(recordingDone)
				return true;
			
			// When the countdown reaches zero, the recording ends here as if the finger were
			// lifted.
			if( host.chronometer.getMNextTime() <= 0) {
				finishRecording(v);
				return false;
			}
			
			return true;
		}
		// Other actions, such as ACTION_CANCEL, discard the recording and undo the state that DOWN
		// set up.
		default:
			v.setPressed(false);
			host.useSpeaker = false;
			if (host.wakeLock.isHeld())
				host.wakeLock.release();
			host.recording_container.setVisibility(View.INVISIBLE);
			if (host.voiceRecorder != null)
				try {
					host.voiceRecorder.discardRecording();
					MicLevelIndicator.reset();
					host.chronometer.stop();
					host.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}

			return true;
		}
	}
}
