/*
 * Runs the press-to-talk gesture for voice notes. Touch down checks external storage, stops any
 * VoicePlayer playback, holds the wake lock, and starts the recorder, the mic volume loop and the
 * chronometer. Moving above the view switches the hint to release-to-cancel. Lifting above the
 * view discards the clip, and lifting inside saves it through stopRecording. The recordStopped
 * flag ties these steps together, so a clip already saved when the chronometer ran out is neither
 * saved nor discarded again. The static activity must be set before any touch arrives.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.QuicklyCreateHelper;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.QuicklyCreateQualityActivity;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceRecordTouchListener implements View.OnTouchListener {
	public static QuicklyCreateQualityActivity activity;
	/**
	 * Set by stopRecording and cleared on each touch down.
	 */
	private boolean recordStopped;

	@Override
	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	public boolean onTouch(View v, MotionEvent event) {
		View popView = activity.getWindow().getDecorView().findViewById(android.R.id.content); // 最外层的布局  
		// After an auto-stop the popup stays hidden for the rest of the gesture; a new press shows
		// it again.
		if (!recordStopped || event.getAction() == MotionEvent.ACTION_DOWN)
			activity.showWindow(popView);
		// A fresh consumer is installed on every event, so the scroll view takes no touches while
		// the gesture runs.
		activity.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordStopped = false;
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
				return false;
			}
			try {
				activity.useSpeaker = true;
				v.setPressed(true);
				activity.wakeLock.acquire();
				if (VoicePlayer.playing)
					VoicePlayer.current.stopPlayback();
				activity.recording_container.setVisibility(View.VISIBLE);
				activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				RecordVoiceUi.activity = activity;
				// The clip is named with the current time in milliseconds plus ".mp3".
				activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
				RecordVoiceUi.startVolumeUpdate();
				// Starts the chronometer from the integer held in the voiceTime string resource.
				activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
				activity.chronometer.resume();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null) {
					try {
						RecordVoiceUi.resetMicImage();
						activity.voiceRecorder.discardRecording();
						activity.dismissPopWindow();
						activity.chronometer.stop();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				activity.recording_container.setVisibility(View.INVISIBLE);
				Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
				return false;
			}
		case MotionEvent.ACTION_MOVE:
			// A negative y means the finger is above the top edge of the touched view.
			if (event.getY() < 0) {
				activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
				activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// When the chronometer reaches zero, the clip is saved at once, and recordStopped
			// keeps it from being handled again.
			if (!recordStopped && activity.chronometer.getMNextTime() <= 0) {
				stopRecording(v);
				return false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Releasing above the view discards the clip, unless it was already saved.
			if (event.getY() < 0 && !recordStopped) {
				// discard the recorded audio.
				try {
					activity.dismissPopWindow();
					activity.voiceRecorder.discardRecording();
					RecordVoiceUi.resetMicImage();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (!recordStopped) {
				stopRecording(v);
			}
			return true;
		// Cancel and any other action discard a clip not yet saved.
		default:
			v.setPressed(false);
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			if (!recordStopped && activity.voiceRecorder != null) {
				// stop recording
				try {
					activity.voiceRecorder.discardRecording();
					RecordVoiceUi.resetMicImage();
					activity.chronometer.stop();
					activity.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return true;
		}
	}

	/**
	 * Tears down the recording UI and marks recordStopped before stopping the recorder. The clip
	 * is added through QuicklyCreateHelper.addVoice only if the returned length is positive. A
	 * length of 0 shows a too-short toast, and any exception shows a send-failure toast.
	 */
	private void stopRecording(View v) {
		try {
			activity.dismissPopWindow();
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			recordStopped = true;
			int length = activity.voiceRecorder.stopRecording();
			RecordVoiceUi.resetMicImage();
			activity.chronometer.stop();
			if (length > 0) {
				Thread.sleep(100);
				QuicklyCreateHelper.addVoice(activity, activity.voiceRecorder.getVoiceFilePath(), String.valueOf(length));
			} else {
				Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
		}
	}
}
