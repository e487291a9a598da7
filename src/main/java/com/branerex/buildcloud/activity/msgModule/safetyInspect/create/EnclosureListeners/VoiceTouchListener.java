/*
 * Implements hold-to-record on the voice button. Pressing starts the recorder, the level
 * animation, the countdown chronometer and a wake lock. Releasing inside the button sends the clip
 * through SafetyCreateHelper.addVoice, and releasing above it discards the clip. Reaching the time
 * limit while moving sends the clip early. recordFinished links these paths so each press sends or
 * discards its clip at most once. The static activity field must be set before any touch arrives.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.CreateSafetyActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.SafetyCreateHelper;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceTouchListener implements View.OnTouchListener{

	private boolean recordFinished;
	public static CreateSafetyActivity activity;
	/**
	 * Stops the recorder, the animation and the chronometer, then adds the clip only if the
	 * recorder reported a positive duration. Any exception shows a send-failure toast.
	 */
	private void sendRecording(View v) {
		try {
        	activity.dismissPopWindow();
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Set before stopping, so a later ACTION_UP in the same press does not send the clip
			// again.
			recordFinished = true;
			 int time = activity.voiceRecorder.stopRecording();
			MicAnimator.stopVolumeUpdates();
			activity.chronometer.stop();
			if (time > 0) {
				Thread.sleep(100);
				SafetyCreateHelper.addVoice(activity, activity.voiceRecorder.getVoiceFilePath(),
						String.valueOf(time));
			} else
				Toast.makeText(activity.getApplicationContext(), "录音时间太短",
						Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(),
					"发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT)
					.show();
		}

	}
	@Override
	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	public boolean onTouch(View v, MotionEvent event) {
		boolean action = false;
		// The popup is shown on press and shown again on later events until the clip is finished.
		if (event.getAction() == MotionEvent.ACTION_DOWN || !recordFinished)
			activity.showWindow(activity.getWindow().getDecorView().findViewById(android.R.id.content));
		// Each event sets a consuming listener on the scroll view again, so the view does not
		// scroll while the button is held.
		activity.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordFinished = false;
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT)
						.show();
				activity.dismissPopWindow();
				break;
			}
			try {
				activity.useSpeaker = true;
				v.setPressed(true);
				activity.wakeLock.acquire();
				if (VoicePlayer.isPlaying)
					VoicePlayer.current.stopPlayback();
				activity.recording_container.setVisibility(View.VISIBLE);
				activity.recording_hint
						.setText(activity
								.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				// Set before startVolumeUpdates because VolumeUpdateRunnable reads the recorder
				// through this field.
				MicAnimator.activity = activity;
				activity.voiceRecorder
						.startRecording(System.currentTimeMillis() + ".mp3");
				MicAnimator.startVolumeUpdates();
				// The countdown start is parsed from a string resource. A non-numeric value
				// throws, and the catch below then discards the recording.
				activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity
						.getString(R.string.voiceTime)));
				activity.chronometer.resume();
				action = true;

			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null) {
					try {
						MicAnimator.stopVolumeUpdates();
						activity.voiceRecorder.discardRecording();
                        activity.dismissPopWindow();
						activity.chronometer.stop();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				activity.recording_container.setVisibility(View.INVISIBLE);
				Toast.makeText(activity, R.string.recoding_fail,
						Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
			}
			break;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			// A release with y below 0, meaning above the button's top edge, discards the clip.
			// Otherwise an unfinished clip is sent.
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// 上滑
			if (event.getY() < 0 && !recordFinished)
				try {
					// 取消录音
                    activity.dismissPopWindow();
					activity.voiceRecorder.discardRecording();
					MicAnimator.stopVolumeUpdates();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			else if (!recordFinished)
				sendRecording(v);
			action = true;
			break;
		case MotionEvent.ACTION_MOVE: {
			// A negative y means the finger is above the button, so the hint changes to
			// release-to-cancel.
			if (event.getY() < 0) {
				activity.recording_hint
						.setText(activity
								.getString(R.string.release_to_cancel));
				activity.recording_hint
						.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recording_hint.setText(activity
						.getString(R.string.move_move_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// 当前录音达到时长上限
			if (!recordFinished
					&& activity.chronometer.getMNextTime() <= 0) {
				sendRecording(v);
				break;
			}

			action = true;
			break;
		}
		// Other actions, such as a cancelled gesture, discard the recording and hide the recording
		// UI.
		default:
			v.setPressed(false);
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			if (activity.voiceRecorder != null) {
				try {
					activity.voiceRecorder.discardRecording();
					MicAnimator.stopVolumeUpdates();
					activity.chronometer.stop();
				    activity.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			action = true;
		}

		// Returning false lets the view's own onTouchEvent handle the event. This happens on a
		// press without storage, a failed start or an automatic send.
		return action;
	}
	


}
