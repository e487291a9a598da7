/*
 * Runs press-and-hold voice recording on the activity's record button. Pressing checks external
 * storage, holds the wake lock and stops any voice playback, then starts the recorder, the level
 * animation and a countdown chronometer. Sliding above the button switches the hint to
 * release-to-cancel. Releasing there discards the recording, while releasing elsewhere, or the
 * countdown reaching zero during a move, finishes it and adds the voice to the activity. The
 * activity is a static field that must be set before the first touch.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.CreateQualityActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.QualityInspectCreator;
import com.branerex.buildcloud.util.PinyinUtils;

/**
 * 长按说话按钮的touch
 */
public class RecordTouchListener implements View.OnTouchListener {

	public static  CreateQualityActivity activity;
	
	/**
	 * Set by finishRecording and cleared on each press; it keeps later move and up events from
	 * finishing or discarding a recording already finished.
	 */
	private boolean recordingFinished;

	/**
	 * Stops the recording and, if its duration is positive, waits 100 ms and adds the file with
	 * its duration to the activity; a zero duration shows a too-short toast. Any exception shows a
	 * send-failure toast instead.
	 */
	private void finishRecording(View v) {
		try {
			activity.dismissPopWindow();
			v.setPressed(false);
			activity.useSpeaker=false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld()) {
				activity.wakeLock.release();
			}
			recordingFinished = true;
			int recordTime = activity.voiceRecorder.stopRecording();
			VoiceLevelHelper.stopLevelUpdates();
			activity.chronometer.stop();
			if (recordTime > 0) {
				Thread.sleep(100);
				QualityInspectCreator.addVoice(activity, activity.voiceRecorder.getVoiceFilePath(), String
						.valueOf((recordTime)));
			} else {
				Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT)
						.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" }) public boolean onTouch(View v, MotionEvent event) {

		// The popup is shown on a press and on every later event until the recording is finished.
		if (event.getAction() == MotionEvent.ACTION_DOWN || !recordingFinished)
			activity.showWindow(activity.getWindow().getDecorView().findViewById(android.R.id.content));
		// Each touch replaces the scroll view's listener, so it swallows touches and cannot scroll
		// while recording.
		activity.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordingFinished = false;
			// 检测sd卡是否存在
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
				return false;
			}
			// Any failure from here on undoes the steps already taken, in the catch below.
			try {
				activity.useSpeaker=true;
				v.setPressed(true);
				activity.wakeLock.acquire();
				if (VoicePlayer.isPlaying)
					VoicePlayer.currentPlayer.stopPlayback();
				activity.recording_container.setVisibility(View.VISIBLE);
				activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				VoiceLevelHelper.activity=activity;
				activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");// 录音流程
				VoiceLevelHelper.startLevelUpdates();
				// The countdown starts from the time in the voiceTime string resource, which must
				// parse as an integer.
				activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime))); // 设置录音时长
				activity.chronometer.resume(); // 开始录音计时
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (activity.wakeLock.isHeld()) {
					activity.wakeLock.release();
				}
				if (activity.voiceRecorder != null) {
					try {
						VoiceLevelHelper.stopLevelUpdates();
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

			return true;

		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.useSpeaker=false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Y is relative to the button, so a negative value means the finger was released above
			// its top edge; the recording is discarded, unless the timer has already finished it.
			if (event.getY() < 0 && !recordingFinished) {// 停止录音
				try {
					activity.dismissPopWindow();
					activity.voiceRecorder.discardRecording();
					VoiceLevelHelper.stopLevelUpdates();
					activity.chronometer.stop();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!recordingFinished) {

					finishRecording(v);
				}
			}

			return true;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() < 0) {

				activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
				activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {

				activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// A move after the countdown reaches zero finishes the recording; recordingFinished
			// then makes the later up event skip both discard and finish.
			if (!recordingFinished && activity.chronometer.getMNextTime()<=0) {

				finishRecording(v);
				return false;
			}
			return true;
		// Any other action, such as a cancel, discards an unfinished recording.
		default:
			v.setPressed(false);
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			if (activity.voiceRecorder != null && !recordingFinished) {
				try {
					activity.voiceRecorder.discardRecording();
					VoiceLevelHelper.stopLevelUpdates();
					activity.chronometer.stop();
					activity.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}
}
