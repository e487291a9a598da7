/*
 * Runs press-and-hold voice recording on a button through the static page fragment's recorder,
 * chronometer, wake lock and popup; page must be set before the first touch. A press starts
 * recording and a countdown. A move updates the cancel hint and sends the recording once the
 * countdown reaches zero. A release sends it, or discards it when the finger is above the button.
 * Any other action discards it. The sent flag stops a recording from being sent or discarded again
 * after the countdown has already sent it.
 */
package com.branerex.buildcloud.common.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment.AskReportHttpHandler;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment.OrderDetailBaseFragment;
import com.branerex.buildcloud.util.PinyinUtils;

/**
 * 录音时滑动动作监听
 *
 */
public class VoiceRecordTouchListener implements View.OnTouchListener {

	/**
	 * True once the current recording has been sent; each press resets it.
	 */
	private boolean sent;

	public static OrderDetailBaseFragment page;
	
	/**
	 * Hides the recording UI, releases the wake lock and stops the recorder to get the duration.
	 * Only a positive duration is uploaded; 0 or less toasts that the recording was too short. Any
	 * exception is caught and toasted as a send failure.
	 */
	private void sendVoice(View v) {
		try {
			page.dismissPopWindow();
			v.setPressed(false);
			page.useSpeaker = false;
			page.recording_container.setVisibility(View.INVISIBLE);
			if (page.wakeLock.isHeld()) {
				page.wakeLock.release();
			}

			// sent is set before stopRecording, so later move and release events skip sending even
			// if stopping throws.
			sent = true;
			int duration = page.voiceRecorder.stopRecording();
			VoiceRecordUi.stopLevelUpdates();
			page.chronometer.stop();

			if (duration > 0) {
				Thread.sleep(100);
				AskReportHttpHandler.uploadVoice(page, page.voiceRecorder.getVoiceFilePath(), String.valueOf(duration));
			} else {
				Toast.makeText(page.act.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(page.act.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	public boolean onTouch(View v, MotionEvent event) {
		// Shows the popup on every touch event until the recording is sent. While recording, the
		// scroll view swallows its own touches, so the finger cannot scroll it.
		if (event.getAction() == MotionEvent.ACTION_DOWN || !sent)
			page.showWindow(page.getView());
		page.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));

		boolean result = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sent = false;
				// Without mounted external storage the popup closes and false is returned, so
				// Android delivers no further events of this gesture to this listener.
				if (!PinyinUtils.isExternalStorageMounted()) {
					Toast.makeText(page.act, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					page.dismissPopWindow();
					return false;
				}

				try {
					page.useSpeaker = true;
					v.setPressed(true);
					page.wakeLock.acquire();
					// Any voice clip still playing is stopped before the microphone starts.
					if (VoicePlayClickListener.playing) {
						VoicePlayClickListener.current.stopPlaying();
					}

					page.recording_container.setVisibility(View.VISIBLE);
					page.recording_hint.setText(page.getString(R.string.move_up_to_cancel));
					page.recording_hint.setBackgroundColor(Color.TRANSPARENT);

					// VoiceRecordUi reads its own static page, so it is handed this one before the
					// level loop starts.
					VoiceRecordUi.page = page;
					page.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
					VoiceRecordUi.startLevelUpdates();

					// The countdown starts from the voiceTime string resource, which must parse as
					// an integer or the catch below runs.
					page.chronometer.setTimeAndUpdate(Integer.valueOf(page.getString(R.string.voiceTime)));
					page.chronometer.resume();
					result = true;

				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (page.wakeLock.isHeld()) {
						page.wakeLock.release();
					}
					if (page.voiceRecorder != null) {
						try {
							VoiceRecordUi.stopLevelUpdates();
							page.voiceRecorder.discardRecording();
							page.dismissPopWindow();
							page.chronometer.stop();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					page.recording_container.setVisibility(View.INVISIBLE);
					Toast.makeText(page.act, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					page.dismissPopWindow();
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				// A y below 0 means the finger has moved above the top edge of the view, and the
				// hint switches to release to cancel.
				if (event.getY() < 0) {
					page.recording_hint.setText(page.getString(R.string.release_to_cancel));
					page.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					page.recording_hint.setText(page.getString(R.string.move_move_to_cancel));
					page.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				}

				if (!sent) {
					// Once the countdown reaches zero or less, the recording is sent without
					// waiting for the release.
					if (page.chronometer.getMNextTime() <= 0) {
						sendVoice(v);
						return false;
					}
				}
				result = true;
				break;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				page.useSpeaker = false;
				page.recording_container.setVisibility(View.INVISIBLE);
				if (page.wakeLock.isHeld()) {
					page.wakeLock.release();
				}
				// A release above the button discards the recording instead of sending it, unless
				// the countdown has already sent it.
				if (event.getY() < 0 && !sent) {
					try {
						page.dismissPopWindow();
						page.voiceRecorder.discardRecording();
						VoiceRecordUi.stopLevelUpdates();
						page.chronometer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (!sent) {
						sendVoice(v);
					}
				}
				result = true;
				break;
			// Any other action, such as a cancel, discards the recording unless it was already
			// sent.
			default:
				v.setPressed(false);
				page.recording_container.setVisibility(View.INVISIBLE);
				if (page.wakeLock.isHeld()) {
					page.wakeLock.release();
				}
				if (page.voiceRecorder != null && !sent) {
					try {
						page.voiceRecorder.discardRecording();
						VoiceRecordUi.stopLevelUpdates();
						page.chronometer.stop();
						page.dismissPopWindow();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				result = true;
				break;
		}
		return result;
	}
}
