/*
 * Turns touch events on the record button into press-to-talk recording, using the static
 * fragment's recorder, wake lock, countdown and hint views. A press starts recording. Releasing
 * above the button discards the recording; releasing elsewhere, or letting the countdown run out,
 * sends it through DiscussSender. Any other action discards it.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

/**
 * Press-and-hold listener that records and sends voice messages
 */
public class VoiceTouchListener implements android.view.View.OnTouchListener {
	/**
	 * Set to false on each press and to true by finishRecording, so a release after a timeout send
	 * does nothing further.
	 */
	private boolean recordEnded;

	/**
	 * Hides the panel, stops the recorder, updates and countdown, then sends the file if
	 * stopRecording returned more than 0, or shows a toast if not. Any exception shows a failure
	 * toast.
	 */
	private void finishRecording(View v) {
		try {
			v.setPressed(false);
			fragment.useSpeaker = false;
			fragment.recording_container.setVisibility(View.INVISIBLE);
			if (fragment.wakeLock.isHeld())
				fragment.wakeLock.release();
			recordEnded = true;
			int voiceTime = fragment.voiceRecorder.stopRecording();
			VoiceRecordUi.stopVolumeUpdates();
			fragment.chronometer.stop();

			if (voiceTime > 0) {
				// send
				Thread.sleep(100);
				// send file
				DiscussSender.sendVoiceDiscuss(fragment, fragment.voiceRecorder.getVoiceFilePath(), String.valueOf(voiceTime));
			} else {
				Toast.makeText(fragment.getActivity().getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(fragment.getActivity().getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordEnded = false;
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(fragment.getActivity(), "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return false;
			}
			try {
				fragment.useSpeaker = true;
				v.setPressed(true);
				fragment.wakeLock.acquire();
				// Any voice message that is still playing stops before recording starts.
				if (VoiceMessagePlayer.isPlaying)
					VoiceMessagePlayer.currentPlayer.stopPlayback();
				fragment.recording_container.setVisibility(View.VISIBLE);
				fragment.recording_hint.setText(fragment.getString(R.string.move_up_to_cancel));
				fragment.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				// VoiceRecordUi reads its own static fragment, so it is pointed here before the
				// updates start.
				VoiceRecordUi.fragment = fragment;
				fragment.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
				VoiceRecordUi.startVolumeUpdates();
				// The countdown starts from the voiceTime string resource, parsed as an integer.
				fragment.chronometer.setTimeAndUpdate(Integer.valueOf(fragment.getString(R.string.voiceTime)));
				fragment.chronometer.resume();
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (fragment.wakeLock.isHeld())
					fragment.wakeLock.release();
				if (fragment.voiceRecorder != null)
					try {
						VoiceRecordUi.stopVolumeUpdates();
						fragment.voiceRecorder.discardRecording();
						fragment.chronometer.stop();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				fragment.recording_container.setVisibility(View.INVISIBLE);
				Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.recoding_fail,
						Toast.LENGTH_SHORT).show();
				return false;
			}

			return true;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			fragment.useSpeaker = false;
			fragment.recording_container.setVisibility(View.INVISIBLE);
			if (fragment.wakeLock.isHeld())
				fragment.wakeLock.release();
			// A negative y means the finger left through the button's top edge, so the recording
			// is discarded instead of sent.
			if (!recordEnded && event.getY() < 0) {
				// discard the recorded audio.

				try {
					fragment.voiceRecorder.discardRecording();
					VoiceRecordUi.stopVolumeUpdates();
					fragment.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// stop recording and send voice file
				if (!recordEnded)
					finishRecording(v);
			}
			return true;
		case MotionEvent.ACTION_MOVE: {
			if (event.getY() < 0) {
				fragment.recording_hint.setText(fragment.getString(R.string.release_to_cancel));
				fragment.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				fragment.recording_hint.setText(fragment.getString(R.string.move_up_to_cancel));
				fragment.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// time is up: finish and send the recording
		if (!recordEnded && fragment.chronometer.getMNextTime() <= 0) {
			finishRecording(v);
			return false;
		}
		return true;
		// Cancel and any other action reset the UI and discard an unfinished recording without
		// sending it.
		default:
			v.setPressed(false);
			fragment.useSpeaker = false;
			if (fragment.wakeLock.isHeld())
				fragment.wakeLock.release();
			fragment.recording_container.setVisibility(View.INVISIBLE);
			if (!recordEnded && fragment.voiceRecorder != null)
				try {
					fragment.voiceRecorder.discardRecording();
					VoiceRecordUi.stopVolumeUpdates();
					fragment.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return false;
		}
	}

	/**
	 * Every branch dereferences this field, so it must be assigned before the first touch.
	 */
	public static ChatDetailFragment fragment;

}
