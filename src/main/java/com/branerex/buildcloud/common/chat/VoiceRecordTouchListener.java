/*
 * Press-to-talk touch handler. Pressing starts a recording and the mic-level poll, and dragging
 * above the button switches the hint to release-to-cancel. Releasing there discards the clip,
 * while releasing elsewhere, or the countdown reaching zero during a move, stops and sends it. The
 * sent flag prevents sending twice in one press, and all state lives on the static chatHost, which
 * ChatInputHelper.init sets before attaching the listener.
 */
package com.branerex.buildcloud.common.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceRecordTouchListener implements
		android.view.View.OnTouchListener {
	private boolean sent;
	public static OrderResultFragment chatHost =null;

	/**
	 * Shared finish path for release and countdown expiry: it stops the recorder, resets the mic
	 * poll, and sends only when stopRecording returns a positive length.
	 */
	private void finishRecording(View v) {

		try {
			v.setPressed(false);

			chatHost.useSpeaker = false;
			chatHost.recording_container
					.setVisibility(View.INVISIBLE);
			if (chatHost.wakeLock.isHeld())
				chatHost.wakeLock.release();

			// sent is set before stopping so that a later move or release in the same press cannot
			// send again, even if sending throws.
			sent = true;
			int len = chatHost.voiceRecorder
					.stopRecording();
			VoiceRecorderHelper.resetMic();

			chatHost.chronometer.stop();
			if (len > 0) {
				Thread.sleep(100);
				MessageSender.sendVoice(
						chatHost,
						chatHost.voiceRecorder
								.getVoiceFilePath(),
						String.valueOf(len));
			} else {
				Toast.makeText(
						chatHost
								.getActivity()
								.getApplicationContext(),
						"录音时间太短", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(
					chatHost.getActivity()
							.getApplicationContext(),
					"发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reset for each new press.
			sent = false;

			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(chatHost.getActivity(),
						"发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				break;
			}

			try {
				chatHost.useSpeaker = true;
				v.setPressed(true);
				chatHost.wakeLock.acquire();
				// Any clip being played is stopped so that it does not play during recording.
				if (VoicePlayer.playing) {
					VoicePlayer.current.stopPlayback();
				}
				chatHost.recording_container
						.setVisibility(View.VISIBLE);
				chatHost.recording_hint
						.setText(chatHost
								.getString(R.string.move_up_to_cancel));
				chatHost.recording_hint
						.setBackgroundColor(Color.TRANSPARENT);

				// The helper needs the host before startPolling posts to its handler.
				VoiceRecorderHelper.chatHost =chatHost;
				// 开始录音
				chatHost.voiceRecorder
						.startRecording(System.currentTimeMillis()
								+ ".mp3");
				VoiceRecorderHelper.startPolling();

				// The countdown starts from the voiceTime string resource, parsed as an integer,
				// and ACTION_MOVE sends the clip when it reaches zero.
				chatHost.chronometer
						.setTimeAndUpdate(Integer.valueOf(chatHost
								.getString(R.string.voiceTime)));
				chatHost.chronometer.resume();

				// Returning true claims the gesture, so the later move and release events reach
				// this listener.
				result = true;
			} catch (Exception e) {
				// On failure, this undoes the press, the wake lock, the mic poll, the partial
				// recording and the overlay.
				e.printStackTrace();
				v.setPressed(false);

				if (chatHost.wakeLock.isHeld())
					chatHost.wakeLock.release();

				if (chatHost.voiceRecorder != null) {
					try {
						VoiceRecorderHelper.resetMic();
						chatHost.voiceRecorder.discardRecording();
						chatHost.chronometer.stop();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				chatHost.recording_container
						.setVisibility(View.INVISIBLE);
				Toast.makeText(
						chatHost.getActivity()
								.getApplicationContext(),
						R.string.recoding_fail,
						Toast.LENGTH_SHORT).show();

				result = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			chatHost.useSpeaker = false;
			chatHost.recording_container
					.setVisibility(View.INVISIBLE);

			if (chatHost.wakeLock.isHeld())
				chatHost.wakeLock.release();

			// A release above the button's top edge discards the clip. If sent is already true,
			// the countdown has sent it and nothing more happens.
			if (!sent && event.getY() < 0) {
				// discard the recorded audio.
				try {
					chatHost.voiceRecorder.discardRecording();
					VoiceRecorderHelper.resetMic();
					chatHost.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!sent) {
				finishRecording(v);
			}

			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// y is relative to the button, so a negative value means the finger is above it.
			if (event.getY() < 0) {
				chatHost.recording_hint
						.setText(chatHost
								.getString(R.string.release_to_cancel));
				chatHost.recording_hint
						.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				chatHost.recording_hint
						.setText(chatHost
								.getString(R.string.move_up_to_cancel));
				chatHost.recording_hint
						.setBackgroundColor(Color.TRANSPARENT);
			}

			if (!sent) {
				// Expiry is checked only on move events, and at zero the clip is sent without
				// waiting for release.
				if (chatHost.chronometer.getMNextTime() <= 0) {
					finishRecording(v);
				} else {
					result = true;
				}
			} else {
				result = true;
			}

			break;
		// Any other action, such as a cancel, discards a recording not yet sent.
		default:
			v.setPressed(false);
			if (chatHost.wakeLock.isHeld())
				chatHost.wakeLock.release();
			chatHost.recording_container
					.setVisibility(View.INVISIBLE);
			if (!sent && chatHost.voiceRecorder != null) {
				try {
					chatHost.voiceRecorder.discardRecording();
					VoiceRecorderHelper.resetMic();
					chatHost.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			result = false;
			break;
		}

		return result;
	}
}
