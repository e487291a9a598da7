/*
 * Press-and-hold recording for the voice button. A press starts the recorder, wake lock, amplitude
 * animation and countdown chronometer. A release sends the clip as a voice attachment, or discards
 * it if released above the button. A move once the chronometer's getMNextTime is zero or less
 * sends it early, and any other action discards it. activity is static and must be set before
 * touches arrive.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.create.AskReportCreateHelper;
import com.branerex.buildcloud.activity.appModule.askReport.create.CreateAskReportActivity;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceTouchListener implements View.OnTouchListener {

	public static CreateAskReportActivity activity;
	/**
	 * Marks that this gesture's clip was already sent. It is false from ACTION_DOWN until
	 * sendRecording runs, and stays false when a clip is discarded, so later events neither send
	 * nor discard twice.
	 */
	private boolean touchHandled;

	/**
	 * Ends the recording and hands it off. stopRecording returns the length: a positive length
	 * adds a voice attachment with the recorder's file path and the length as text, while zero or
	 * less only shows a too-short toast.
	 */
	private void sendRecording(View view) {
		try {
			activity.dismissPopWindow();
			view.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Set before stopRecording, so even if stopping throws, later events of this gesture
			// won't try to send again.
			touchHandled = true;
			int length = activity.voiceRecorder.stopRecording();
			VoiceIndicator.resetIndicator();
			activity.chronometer.stop();
			if (length > 0) {
				Thread.sleep(100L);
				AskReportCreateHelper.addVoiceAttachment(activity,
						activity.voiceRecorder.getVoiceFilePath(), String.valueOf(length));
			} else {
				Toast.makeText(activity.getApplicationContext(),
						"录音时间太短", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure above, including the sleep, ends here with a toast; UI steps done before
			// the failure stay done.
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(),
					"发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
		}
	}


	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The returned value tells the view whether this listener consumed the event.
		boolean b = false;

		// Runs on every touch event until the recording is sent. The scroll view's touches are taken
		// over by TouchConsumer, so it stops reacting while recording.
		if (event.getAction() == MotionEvent.ACTION_DOWN || !touchHandled)
			activity.showWindow(activity.getWindow().getDecorView()
					.findViewById(android.R.id.content));
		// A fresh TouchConsumer replaces the scroll view's listener on every event of this
		// gesture.
		activity.scrollViewId.setOnTouchListener(new TouchConsumer(this));

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchHandled = false;
			// Without mounted external storage the press is refused. The popup closes and false is
			// returned, touchHandled stays false and no recording is started.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
				return b;
			}
			try {
				// useSpeaker is true only while the button is held; ACTION_UP and sendRecording
				// set it back to false.
				activity.useSpeaker = true;
				view.setPressed(true);
				activity.wakeLock.acquire();
				// Any voice playback is stopped so it doesn't overlap the recording.
				if (VoicePlayer.isPlaying)
					VoicePlayer.current.stopPlayback();
				activity.recording_container.setVisibility(View.VISIBLE);
				activity.recording_hint
						.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				// Assigning the activity here is what lets VoiceIndicator's static methods work,
				// so it must come before startAmplitudeUpdates.
				VoiceIndicator.activity = activity;
				// The file name is the current epoch milliseconds plus .mp3, so each press gets a
				// new name.
				activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");

				VoiceIndicator.startAmplitudeUpdates();
				// The countdown limit is the voiceTime string resource parsed as an integer; a
				// non-numeric value throws into the catch below.
				int maxTime = Integer.valueOf(activity
						.getString(R.string.voiceTime));
				activity.chronometer.setTimeAndUpdate(maxTime);
				// 启动计时器
				activity.chronometer.resume();
				b = true;
			} catch (Exception e) {
				// On failure the press is undone: pressed state and wake lock are released, the
				// recording is discarded, and the indicator, chronometer and popup are reset.
				e.printStackTrace();
				view.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null)
					try {
						VoiceIndicator.resetIndicator();
						activity.voiceRecorder.discardRecording();
						activity.dismissPopWindow();
						activity.chronometer.stop();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				activity.recording_container.setVisibility(View.INVISIBLE);
				Toast.makeText(activity, R.string.recoding_fail,
						Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
			}
			break;
		case MotionEvent.ACTION_UP:
			view.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Releasing above the button's top edge (y < 0) discards the recording instead of
			// sending it, unless it was already sent.
			if (event.getY() < 0 && !touchHandled) {
				try {
					activity.dismissPopWindow();
					activity.voiceRecorder.discardRecording();
					VoiceIndicator.resetIndicator();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This discard path returns before the send check, leaving touchHandled false.
				b = true;
				return b;
			}
			// Sends only if a move past the countdown hasn't already sent the clip.
			if (!touchHandled) {
				sendRecording(view);
			}
			b = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// The hint follows the finger: above the top edge it shows release-to-cancel on a
			// highlighted background, otherwise the default hint on a transparent one.
			if (event.getY() < 0) {
				activity.recording_hint
						.setText(activity.getString(R.string.release_to_cancel));
				activity.recording_hint
						.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recording_hint
						.setText(activity.getString(R.string.move_move_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// While getMNextTime is still positive, or after a send, moves only update the hint.
			// The first move after it drops to zero or less sends the clip without the finger
			// lifting.
			if (touchHandled
					|| activity.chronometer.getMNextTime() > 0) {
				b = true;
				return b;
			}
			sendRecording(view);
			break;
		// Any other action, such as cancel, discards a recording not yet sent and hides the recording UI.
		default:
			view.setPressed(false);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			activity.recording_container.setVisibility(View.INVISIBLE);
			// Guarded by touchHandled so a clip already sent by a move is not discarded.
			if (!touchHandled && activity.voiceRecorder != null) {
				try {
					activity.voiceRecorder.discardRecording();
					VoiceIndicator.resetIndicator();
					activity.chronometer.stop();
					activity.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			b = true;
		}
		return b;
	}

}
