/*
 * Implements press-and-hold voice recording on a button. A press starts the recorder, the meter, a
 * countdown chronometer and a wake lock. Sliding above the button's top edge switches the hint to
 * cancel. Releasing there discards the clip, while releasing elsewhere, or the countdown reaching
 * zero, sends it through CreateCrmHelper.addVoiceAttachment. The voiceSent flag lets each gesture
 * send at most once and keeps later events from discarding a clip already sent. The static
 * activity must be set before any touch arrives.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.create.CreateCrmActivity;
import com.branerex.buildcloud.activity.appModule.crm.create.CreateCrmHelper;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceRecordTouchListener implements View.OnTouchListener {
	/**
	 * Cleared on ACTION_DOWN and set by sendRecording; MOVE, UP and the default branch check it so
	 * a clip sent by the timer is not sent or discarded again.
	 */
	private boolean voiceSent;
	public static CreateCrmActivity activity;

	@SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stays false when the storage check or the press fails, and on the MOVE event that sends
		// the clip.
		boolean handled = false;
		// 按住说话录制语音
		// scrollView用来截获按下事件
		if (event.getAction() == MotionEvent.ACTION_DOWN || !voiceSent)
			activity.showWindow(activity.getWindow().getDecorView()
					.findViewById(android.R.id.content));
		// Installed again on every event so that touches on the scroll view are swallowed while
		// the finger is held.
		activity.scrollViewId.setOnTouchListener(new TouchConsumer(this));
		// 根据当前的触摸动作处理行为。
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			voiceSent = false;
			// 判断当前是否有sdcard并且可用，手机没有允sdcard是不能录音的
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				activity.dismissPopWindow();
				break;
			}
			try {
				// useSpeaker is true while recording and cleared on release or send; VoicePlayer
				// reads it when it starts playback.
				activity.useSpeaker = true;
				v.setPressed(true);
				// 启动电源锁，这样在发送语音的时候，屏幕不会熄灭
				activity.wakeLock.acquire();
				// 如果有播放语音，则停止播放
				if (VoicePlayer.isPlaying)
					VoicePlayer.currentPlayer.stopPlaying();
				// 显示正在录音图标和相关信息
				activity.recording_container.setVisibility(View.VISIBLE);
				activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
				// Set here because VoiceRecordHelper reads its static activity when the meter
				// starts below.
				VoiceRecordHelper.activity = activity;

				activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
				VoiceRecordHelper.startMeter();
				// The countdown starts from the voiceTime string resource parsed as an integer; a
				// value that fails to parse throws and falls into the cleanup below.
				activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
				activity.chronometer.start();
				handled = true;
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				// Undoes each step that may have run (wake lock, meter, partial recording,
				// chronometer, popup); failures inside the cleanup are only logged.
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null) {
					try {
						VoiceRecordHelper.stopMeter();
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
				break;
			}
			break;
		// A negative y means the finger is above the view's top edge, the cancel zone; releasing
		// there discards the clip.
		case MotionEvent.ACTION_MOVE:
			// 根据手指滑动，判断手指是否移到了录音区域上方，并根据判断结果绘制界面
			if (event.getY() < 0)// 判断手指是否停止到了录音区域
			{
				activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
				activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
				activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			}
			// 当录音时间结束时，也进行语音发送
			if (!voiceSent && activity.chronometer.getMNextTime() <= 0) {
				sendRecording(v);
				break;
			}
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			// 根据当前手指位置，判断是否录音发送成功，还是取消录音。
			// 如果当前手指在录音区域上方，则丢弃录音文件，否则发送已经录制好的音频文件。
			v.setPressed(false);
			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// 手指停止到了录音区域上方
			if (!voiceSent && event.getY() < 0) {
				// Reached only when the clip is unsent and released in the cancel zone; errors
				// while discarding are logged so the release still counts as handled.
				try {
					activity.dismissPopWindow();
					activity.voiceRecorder.discardRecording();
					VoiceRecordHelper.stopMeter();
					activity.chronometer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!voiceSent) {
				 // A release below the top edge sends; if voiceSent is already true, the release
				 // only resets the UI.
				 sendRecording(v);
			}
			handled = true;
			break;

		// Covers ACTION_CANCEL and any other action; a recording not yet sent is discarded, never sent.
		default:
			// 其他动作（如取消）时丢弃录音
			v.setPressed(false);
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			if (!voiceSent && activity.voiceRecorder != null) {
				try {
					activity.voiceRecorder.discardRecording();
					VoiceRecordHelper.stopMeter();
					activity.chronometer.stop();
					activity.dismissPopWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handled = true;
			break;
		}
		return handled;
	}

	// 发送录音文件
	private void sendRecording(View v) {
		try {
			activity.dismissPopWindow();
			v.setPressed(false);

			activity.useSpeaker = false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Set before stopRecording, so even if stopping throws, no later event tries to send
			// or discard this clip again.
			voiceSent = true;
			int recordTime = activity.voiceRecorder.stopRecording();
			VoiceRecordHelper.stopMeter();
			activity.chronometer.stop();
			// recordTime is the duration returned by the recorder; zero or less counts as too
			// short and nothing is attached.
			if (recordTime > 0) {
				Thread.sleep(100);// 守候0.1s计算录音时间
				// The duration is passed as a decimal string, together with the recorder's file
				// path.
				CreateCrmHelper.addVoiceAttachment(activity,
						activity.voiceRecorder.getVoiceFilePath(),String.valueOf(recordTime));
			} else
				Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Any failure, an interrupted sleep included, is logged and reported with a toast;
			// voiceSent stays true.
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
