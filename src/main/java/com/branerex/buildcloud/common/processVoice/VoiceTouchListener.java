/*
 * Turns press, drag and release on the voice button into recording, cancelling and sending. Down
 * starts the recorder, the volume animation and the countdown. Dragging above the button's top
 * edge arms cancellation, and release either discards or sends; if the countdown reaches zero
 * during a drag, the clip is sent without waiting for release. The sent flag, reset on each down,
 * keeps one gesture from sending or discarding twice.
 */
package com.branerex.buildcloud.common.processVoice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceTouchListener implements View.OnTouchListener {

	public static ProcessVoiceActivity activity;
	/**
	 * True once stopAndSend has run for the current gesture; later move, up or cancel events then
	 * leave the clip alone.
	 */
	private boolean sent;

	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sent = false;
			// Returning false on a down event refuses the gesture, so its later events do not
			// reach this listener.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			try {
				activity.useSpeaker = true;
				v.setPressed(true);
				activity.wakeLock.acquire();
				activity.recording_container.setVisibility(View.VISIBLE);
				activity.recording_hint
						.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				// VoiceRecordHelper must point at this activity before startVolumeUpdates posts to
				// its handler.
				VoiceRecordHelper.activity = activity;
				activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
				VoiceRecordHelper.startVolumeUpdates();
				// The countdown length is parsed from a string resource; a non-numeric value
				// throws and falls into the cleanup below.
				activity.chronometer.setTimeAndUpdate(Integer
						.valueOf(activity.getString(R.string.voiceTime)));
				activity.chronometer.resume();
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null)
					try {
						VoiceRecordHelper.resetRecordingUi();
						activity.voiceRecorder.discardRecording();
						activity.chronometer.stop();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				activity.recording_container.setVisibility(View.INVISIBLE);
				Toast.makeText(activity.getApplicationContext(),
						R.string.recoding_fail, Toast.LENGTH_SHORT).show();
				return false;
			}

			return true;
		case MotionEvent.ACTION_MOVE: {
			// Negative y means the finger has moved above the button's top edge.
			if (event.getY() < 0) {
				activity.recording_hint
						.setText(activity.getString(R.string.release_to_cancel));
				activity.recording_hint
						.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recording_hint
						.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// Once the countdown has run out, the clip is sent here and the event returns false.
			if (!sent&&activity.chronometer.getMNextTime()<=0) {
				stopAndSend(v);
			} else
				return true;
			break;
		}
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Releasing above the top edge cancels; releasing anywhere else sends, unless the clip
			// already went out.
			if (!sent && event.getY() < 0) {
				// discard the recorded audio.
				try {
					activity.voiceRecorder.discardRecording();
					VoiceRecordHelper.resetRecordingUi();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!sent) {
				stopAndSend(v);
			}
			return true;
		// Any other action, for example ACTION_CANCEL, discards a clip not yet returned.
		default:
			v.setPressed(false);
			activity.useSpeaker = false;
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (!sent && activity.voiceRecorder != null)
				try {
					activity.voiceRecorder.discardRecording();
					VoiceRecordHelper.resetRecordingUi();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		}

		return false;
	}

	private void stopAndSend(View v) {
		try {
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Set before stopping, so even if stopRecording throws, the rest of the gesture does
			// not try to send or discard again.
			sent = true;
			
			// The returned length is passed back as "dur". Zero or less means nothing usable was
			// recorded, so only a notice is shown and the screen stays open.
			int hasLength = activity.voiceRecorder.stopRecording();
			VoiceRecordHelper.resetRecordingUi();
			activity.chronometer.stop();
			if (hasLength > 0) {
				Thread.sleep(100);
				// The caller receives the recorder's file path as "path" and the length as "dur",
				// both added to this activity's own launch intent.
				activity.setResult(
						Activity.RESULT_OK,
						activity.getIntent()
								.putExtra("path",
										activity.voiceRecorder.getVoiceFilePath())
								.putExtra("dur", hasLength));
				activity.finish();
			} else
				Toast.makeText(activity.getApplicationContext(), "录音时间太短",
						Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接",
					Toast.LENGTH_SHORT).show();
		}
	}

}
