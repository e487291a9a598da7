/*
 * Turns touch events on a button into press-to-record voice messages. A press starts the recorder,
 * meter and countdown; lifting sends; lifting above the button discards; and an expired countdown
 * sends early. State lives on the static host, which must be set before any touch, and in
 * cancelled, which marks a recording already sent so later events of that gesture neither send nor
 * discard it.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceRecordTouchListener  implements View.OnTouchListener  {

	public static AttachmentFragment host;
	private boolean cancelled;
	
	@Override
	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	public boolean onTouch(View v, MotionEvent event) {
		// The popup window is shown again on every event until the recording has been sent early,
		// and a new press always shows it.
		if (event.getAction() == MotionEvent.ACTION_DOWN || !cancelled)
			host.showWindow(host.getView());
		
		// Each event reinstalls a TouchConsumeListener on host.scrollViewId, so from then on that
		// view's own touch handling is skipped.
		host.scrollViewId.setOnTouchListener(new TouchConsumeListener(this));
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			cancelled = false;
			// Without external storage the press is refused: the popup closes and false is
			// returned, leaving the event unconsumed by this listener.
			if (!PinyinUtils.isExternalStorageMounted()) {

				Toast.makeText(host.act, "发送语音需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
			
				host.dismissPopWindow();
			
				return false;
			}
			try {
				
				
				host.useSpeaker = true;
				v.setPressed(true);
				host.wakeLock.acquire();
				if (VoicePlayer.isPlaying)
					VoicePlayer.currentPlayer.stopPlayback();
				host.recording_container.setVisibility(View.VISIBLE);
				host.recording_hint.setText(host.getString(R.string.move_up_to_cancel));
				host.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				
				RecordAnimator.fragment = host;
				host.voiceRecorder.startRecording(System.currentTimeMillis()+ 
						".mp3");
				RecordAnimator.startMeter();
				//录音最大时长可以在values中进行设置
				host.chronometer.setTimeAndUpdate(Integer.valueOf(host.getString(R.string.voiceTime)));
				host.chronometer.resume();
				
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (host.wakeLock.isHeld())
					host.wakeLock.release();
				if (host.voiceRecorder != null)
					try{
					RecordAnimator.stopMeter();
					host.voiceRecorder.discardRecording();
					host.dismissPopWindow();
					host.chronometer.stop();
					}catch (Exception e1) {
						e1.printStackTrace();
					}
				host.recording_container.setVisibility(View.INVISIBLE);
				Toast.makeText(host.act, R.string.recoding_fail,
						Toast.LENGTH_SHORT).show();
				host.dismissPopWindow();
				return false;
			}

		case MotionEvent.ACTION_MOVE: {
			if (event.getY() < 0) {
				host.recording_hint.setText(host.getString(R.string.release_to_cancel));
				host.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				host.recording_hint.setText(host.getString(R.string.move_move_to_cancel));
				host.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			if (!cancelled)
				if (host.chronometer.getMNextTime() <= 0) {
					sendRecording(v);
					return false;
				}
			return true;
		}

		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			host.useSpeaker = false;
			host.recording_container.setVisibility(View.INVISIBLE);
			if (host.wakeLock.isHeld())
				host.wakeLock.release();
			// Lifting above the button throws the recording away, unless the countdown has already
			// sent it.
			if (event.getY() < 0 && !cancelled) { // 放弃发送语音
				try {
					host.dismissPopWindow();
					host.voiceRecorder.discardRecording();
					RecordAnimator.stopMeter();
					host.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;

			} else {
				if (!cancelled)
					sendRecording(v);
			}
			return true;
		default:
			v.setPressed(false);
			host.recording_container.setVisibility(View.INVISIBLE);
			if (host.wakeLock.isHeld())
				host.wakeLock.release();
			if (host.voiceRecorder != null && !cancelled)
				try {
					host.voiceRecorder.discardRecording();
					RecordAnimator.stopMeter();
					host.chronometer.stop();
					host.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return true;
		}
	}

	private void sendRecording(View v) {
		// 停止录音
		try {
			host.dismissPopWindow();
			v.setPressed(false);
			host.useSpeaker = false;
			host.recording_container.setVisibility(View.INVISIBLE);
			if (host.wakeLock.isHeld())
				host.wakeLock.release();
			// cancelled is set before stopRecording, so even if stopping throws, later events of
			// this gesture will not try to send again.
			cancelled = true;
			// stop recording and send voice file
			int length = host.voiceRecorder.stopRecording();
			RecordAnimator.stopMeter();
			host.chronometer.stop();
			// A length of zero or less counts as too short and nothing is uploaded. The 100 ms
			// sleep blocks the calling thread before the upload.
			if (length > 0) {
				Thread.sleep(100);
				QualityInspectDetailHelper.uploadVoice(host,
						host.voiceRecorder.getVoiceFilePath(),
						String.valueOf(length));
				
			} else {
				Toast.makeText(host.act.getApplicationContext(),"录音时间太短", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(host.act.getApplicationContext(),"发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	
	
}
