/*
 * Drives press-and-hold voice recording on the view it is attached to, through a static activity
 * reference that must be set before any touch arrives. ACTION_DOWN starts the recorder, wake lock,
 * animation and countdown. ACTION_UP discards the clip if the finger ends above the view, and
 * otherwise finishes and uploads it. ACTION_MOVE updates the cancel hint and finishes the clip
 * once the countdown runs out. Any other action discards it.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceTouchListener implements View.OnTouchListener {
	public static UpdateGroupTopicActivity activity;
	/**
	 * Reset on ACTION_DOWN and set once finishRecording runs, so a release after a timeout does
	 * not stop and upload the same clip a second time.
	 */
	private boolean recordingFinished;

	/**
	 * Shared end path for release and timeout. It tears down the popup, pressed state and wake
	 * lock, then stops the recorder to get the clip length. Only a clip longer than zero is
	 * uploaded, after a 100 ms pause. A failure anywhere shows a send-failure toast.
	 */
	private void finishRecording(View view) {
		try {
			activity.dismissPopWindow();
			view.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld()) {
				activity.wakeLock.release();
			}
			recordingFinished = true;
			int timeLen = activity.voiceRecorder.stopRecording();
			VoiceRecordAnimator.resetMicImage();
			activity.chronometer.stop();

			if (timeLen > 0) {
				Thread.sleep(100);
				UpdateGroupTopicHelper.uploadVoice(activity,
						activity.voiceRecorder.getVoiceFilePath());
			} else {
				Toast.makeText(activity.getApplicationContext(), "录音时间太短",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@SuppressLint({"ClickableViewAccessibility", "Wakelock"})
	public boolean onTouch(View view, MotionEvent event) {
		// Every touch event until the recording finishes reshows the popup; every event
		// reinstalls the scroll blocker.
		if (event.getAction() == MotionEvent.ACTION_DOWN || !recordingFinished)
			activity.showWindow(activity.getWindow().getDecorView()
					.findViewById(android.R.id.content));
		activity.scrollViewId
				.setOnTouchListener(new ScrollTouchListener(this));
		boolean flag = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordingFinished = false;
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
				// Returning false from ACTION_DOWN tells Android that this listener does not want
				// the rest of the gesture.
				return false;
			}
			try {
				activity.useSpeaker = true;
				view.setPressed(true);
				activity.wakeLock.acquire();
				// Any voice playback in progress is stopped first so that the player and the
				// recorder do not run together.
				if (VoicePlayClickListener.playing) {
					VoicePlayClickListener.current.stopPlayback();
				}
				activity.recording_container.setVisibility(View.VISIBLE);
				activity.recording_hint.setText(activity
						.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				VoiceRecordAnimator.activity = activity;
				activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
				VoiceRecordAnimator.startVolumeUpdates();
				// The countdown start comes from the voiceTime string resource. If that text is
				// not a number, Integer.valueOf throws and the catch below cleans up as a
				// recording failure.
				activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
				activity.chronometer.resume();
			} catch (Exception e) {
				e.printStackTrace();
				view.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null) {
					try {
						VoiceRecordAnimator.resetMicImage();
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
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			view.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld()) {
				activity.wakeLock.release();
			}
			// A negative y means the finger was lifted above the top of the view, for example at y
			// = -20, so the clip is discarded instead of sent.
			if (event.getY() < 0) {
				try {
					activity.dismissPopWindow();
					activity.voiceRecorder.discardRecording();
					VoiceRecordAnimator.resetMicImage();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			if (!recordingFinished) {
				finishRecording(view);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() < 0) {
				activity.recording_hint.setText(activity
						.getString(R.string.release_to_cancel));
				activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recording_hint.setText(activity
						.getString(R.string.move_move_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// Once the countdown reaches zero with the finger still down, the clip is finished
			// here. The later ACTION_UP then skips finishRecording because the flag is already
			// set.
			if (recordingFinished
					|| activity.chronometer.getMNextTime() > 0)
				break;
			// time is up while the finger is still down
			finishRecording(view);
			return false;
		// Any other action, such as ACTION_CANCEL, discards the clip and releases the wake lock
		// without uploading anything.
		default:
			view.setPressed(false);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.voiceRecorder != null) {
				try {
					activity.voiceRecorder.discardRecording();
					VoiceRecordAnimator.resetMicImage();
					activity.chronometer.stop();
					activity.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
}
