/*
 * Runs the press-to-talk button through the static activity reference, which must be set before
 * any touch arrives. Pressing starts recording into a new .mp3 file with a mic animation, a
 * countdown chronometer and a held wake lock. Sliding above the button changes the hint to
 * release-to-cancel. Releasing up there discards the recording, releasing elsewhere sends it, and
 * a countdown reaching zero during a move sends it early. Once sendVoice runs, the cancelled flag
 * stops later events of the same press from sending or discarding again.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceRecordTouchListener implements View.OnTouchListener {
	/**
	 * Shared static reference, also copied into VoiceRecordAnimator.activity on each press.
	 */
	public static ChatDetailActivity activity;
	private boolean cancelled;
	
	/**
	 * 发送录音
	 * @param v
	 */
	private void sendVoice(View v){
    	// Hides the recording UI and releases the wake lock, then stops the recorder. A positive
    	// length sends the file through ChatMessageSender with the length as text, a length of 0
    	// or less shows a too-short toast, and any exception shows a send-failure toast.
    	try {
    		v.setPressed(false);
    		activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
    		if (activity.wakeLock.isHeld())	activity.wakeLock.release();
    		// Set before stopRecording, so even if that call throws, the press is not sent a
    		// second time.
    		cancelled = true;
    		int length = activity.voiceRecorder.stopRecording();
    		VoiceRecordAnimator.stopMicAnimation();
			activity.chronometer.stop();
			if (length > 0) {
	    		// Blocks the touch-handling thread for 100 ms before the send.
	    		Thread.sleep(100);
				ChatMessageSender.sendVoiceMessage(activity, activity.voiceRecorder.getVoiceFilePath(), String.valueOf(length));
			} else {
				Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint({"ClickableViewAccessibility","Wakelock"})
	public boolean onTouch(View v, MotionEvent event) {
		// Returned value: true for a successful down, a release and ordinary moves; false after a
		// failed start, an automatic send or any other action.
		boolean issuc = true;
		// The action isn't masked, so cancel and second-finger events all land in the default
		// branch, which discards the recording.
		switch (event.getAction()) {
			//按下开始录音
			case MotionEvent.ACTION_DOWN: {
				cancelled = false;
				if (PinyinUtils.isExternalStorageMounted()) {
					try {
						activity.useSpeaker = true;
						v.setPressed(true);
						activity.wakeLock.acquire();
						// A clip being played through VoicePlayer2 is stopped before recording
						// starts.
						if (VoicePlayer2.isPlaying) VoicePlayer2.current.stopPlaying();
						activity.recording_container.setVisibility(View.VISIBLE);
						activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
						activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
						VoiceRecordAnimator.activity = activity;
						// The file name is the current time in milliseconds with an .mp3 suffix.
						activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
						VoiceRecordAnimator.startMicLevelUpdates();
						// The countdown starts from the integer in the voiceTime string resource;
						// a non-numeric value throws and is handled by the catch below.
						activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
						activity.chronometer.resume();
					} catch (Exception e) {
						// Any failure undoes the press: the wake lock is released, the recording
						// is discarded, the UI is hidden and false is returned.
						e.printStackTrace();
						v.setPressed(false);
						if (activity.wakeLock.isHeld()) activity.wakeLock.release();
						if (activity.voiceRecorder != null) {
							try {
								VoiceRecordAnimator.stopMicAnimation();
								activity.voiceRecorder.discardRecording();
								activity.chronometer.stop();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						activity.recording_container.setVisibility(View.INVISIBLE);
						Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
						issuc = false;
					}
				}else {
					Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					issuc = false;
				}
				break;
			}
			//松开触屏，停止录音，并发送该段录音
			case MotionEvent.ACTION_UP: {
				v.setPressed(false);
				activity.useSpeaker = false;
				activity.recording_container.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld()) activity.wakeLock.release();

				// A negative Y means the finger was lifted above the view's top edge; that
				// discards the recording instead of sending it.
				if (!cancelled && event.getY() < 0) {
					try {
						activity.voiceRecorder.discardRecording();
						VoiceRecordAnimator.stopMicAnimation();
						activity.chronometer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (!cancelled) {
			    	sendVoice(v);
				}
			}
			break;
			
			//手指滑出该区域时，松开即取消发送
			case MotionEvent.ACTION_MOVE: {
				if (event.getY() < 0) {
					activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
					activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
					activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				}
				//录音时间用完时自动停止录音并发送
				if (!cancelled && activity.chronometer.getMNextTime() <= 0) {
			    	sendVoice(v);
			    	issuc = false;
				}
				break;
			}
			
			default: {
				// Any other action resets the button and, if nothing has been sent yet, discards
				// the recording.
				v.setPressed(false);
				activity.useSpeaker = false;
				activity.recording_container.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld()) activity.wakeLock.release();
				if (!cancelled && activity.voiceRecorder != null) {
					try {
						activity.voiceRecorder.discardRecording();
						VoiceRecordAnimator.stopMicAnimation();
						activity.chronometer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				issuc = false;
			}
		}
		return issuc;
	}
}
