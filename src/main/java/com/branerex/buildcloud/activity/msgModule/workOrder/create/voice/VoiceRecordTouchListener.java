/*
 * Runs press-and-hold voice recording on a button. Touch down takes the wake lock, stops playback,
 * and starts the recorder, the mic poll and a countdown. Move updates the hint and sends the
 * recording once the countdown hits zero. Up sends it, or discards it when released above the
 * button, and any other action discards it. The static activity must be set before touches arrive.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.CreateOrderActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.OrderFormHelper;
import com.branerex.buildcloud.util.PinyinUtils;

/**
 * 发送语音
 */
public class VoiceRecordTouchListener implements View.OnTouchListener {
	public static CreateOrderActivity activity;
	/**
	 * Reset on each down and set once the recording is finished, so a recording the countdown
	 * already sent is not finished again on up.
	 */
	private boolean handled;

	/**
	 * 结束语音采集
	 */
	private void finishRecording(View view) {
		// handled is set before stopRecording, so later events skip finishing even if stopping
		// throws. A positive duration adds the file as an attachment with that duration as text,
		// zero or less shows a too-short toast, and any exception shows a failure toast.
		try {
			activity.dismissPopWindow();
			view.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld()) {
				activity.wakeLock.release();
			}
			handled = true;
			int time = activity.voiceRecorder.stopRecording();
			MicAnimation.stopLevelUpdates();
			activity.chronometer.stop();
			if (time > 0) {
				Thread.sleep(100);
				OrderFormHelper.addVoiceAttachment(activity, activity.voiceRecorder.getVoiceFilePath(), String.valueOf(time));
			} else {
				Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		// Runs on every event, not only down, and replaces the scroll view's touch listener with
		// one that consumes everything.
		activity.showWindow(activity.getWindow().getDecorView().findViewById(android.R.id.content)); // 启动popupWindow
		activity.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handled = false;
			// Returning false on down means the view gets no further events of this gesture, so
			// move and up never run.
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

				// Must come before startLevelUpdates, which posts on this activity's handler.
				MicAnimation.activity = activity;
				activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
				MicAnimation.startLevelUpdates();

				// The countdown starts from the voiceTime string resource parsed as an integer; a
				// non-numeric value throws and lands in the catch below.
				activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
				activity.chronometer.resume();
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null) {
					try {
						MicAnimation.stopLevelUpdates();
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
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Event y is relative to the button, so a negative value means the finger is above its
			// top edge.
			if (event.getY() < 0) {
				activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
				activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// When the countdown runs out while the finger is still down, the recording is sent at
			// once and ret stays false for this event.
			if (!handled && activity.chronometer.getMNextTime() <= 0) {
				finishRecording(v);
				break;
			}
			ret = true;
			break;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Releasing above the button discards the recording instead of sending it, unless the
			// countdown has already sent it.
			if (event.getY() < 0 && !handled) {
				try {
					activity.dismissPopWindow();
					activity.voiceRecorder.discardRecording();
					MicAnimation.stopLevelUpdates();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(!handled) {
				// Released on or below the top edge, so the recording is sent.
				finishRecording(v);
			} else {
				// The countdown already sent the recording, so only the popup is dismissed.
				activity.dismissPopWindow();
			}
			ret = true;
			break;
		// Any other action, such as a cancel, releases the wake lock, hides the container and
		// discards the recording.
		default:
			v.setPressed(false);
			activity.useSpeaker = false;
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.voiceRecorder != null) {
				try {
					activity.voiceRecorder.discardRecording();
					MicAnimation.stopLevelUpdates();
					activity.chronometer.stop();
					activity.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ret = true;
		}
		return ret;
	}
}
