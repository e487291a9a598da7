/*
 * Press-and-hold voice recording for the activity's voice button. ACTION_DOWN starts a recording
 * to a timestamp-named .mp3, along with the mic animation and a countdown. MOVE updates the cancel
 * hint and sends the clip automatically once the countdown reaches zero. UP sends it unless the
 * finger is above the button, in which case the clip is discarded. The sent flag keeps a clip that
 * was already sent by the countdown from being sent again on release. All state is read through
 * the static activity field.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceTouchListener implements View.OnTouchListener{
	
	/**
	 * Shared by every instance and must be set before the first touch. UploadFileActivity sets it
	 * in onCreate before attaching the listener.
	 */
	public static UploadFileActivity activity;
	private boolean sent; // 本次录音是否已发送
	@SuppressLint({"ClickableViewAccessibility", "Wakelock"})
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs on every event until the recording is sent, including each MOVE; showWindow reuses
		// the same popup.
		if (event.getAction() == MotionEvent.ACTION_DOWN || !sent)
			activity.showWindow(activity.getWindow().getDecorView());
		// A new ConsumeTouchListener is installed on every event, so linearLayoutUL swallows all
		// of its own touches from the first press onward.
		activity.linearLayoutUL.setOnTouchListener(new ConsumeTouchListener(this));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sent = false;
				if(PinyinUtils.isExternalStorageMounted()){
					try {
						activity.useSpeaker=true;
						v.setPressed(true);
						// The wake lock is acquired on each press and released on every UP, cancel
						// and failure path.
						activity.wakeLock.acquire();
						activity.recording_container.setVisibility(View.VISIBLE);
						activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
						activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);

						VoiceAnimator.activity=activity;
						activity.voiceRecorder.startRecording(System.currentTimeMillis()+".mp3");
						VoiceAnimator.startPolling();
						// The countdown starts at the voiceTime resource value. MOVE ends the clip
						// once getMNextTime() drops to zero or below.
						activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
						activity.chronometer.resume();
					} catch (Exception e) {
						e.printStackTrace();
						v.setPressed(false);
						if (activity.wakeLock.isHeld())
							activity.wakeLock.release();
						if (activity.voiceRecorder != null){
							try {
								VoiceAnimator.stopAnimation();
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
				} else {
					Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					activity.dismissPopWindow();
					return false;
				}
				// Returning true keeps the MOVE and UP events for this gesture coming to this
				// listener.
				return true;
			case MotionEvent.ACTION_MOVE: {
			      // getY is relative to the button, so a negative value means the finger is above
			      // its top edge.
			      if (event.getY() < 0) {
			    	 activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
			    	 activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			      } else {
			    	  activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
			    	  activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
			      }
			      // Auto-send happens once, when the countdown runs out while the finger is still
			      // down. The later UP then skips sending because sent is true.
			      if(!sent && activity.chronometer.getMNextTime() <= 0){
						stopRecordingAndSend(v);
						return false;
					}
			      return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				activity.useSpeaker=false;
				activity.recording_container.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				// Releasing above the button discards the recording, unless it was already sent.
				if (event.getY() < 0 && !sent) {
					try {
						activity.dismissPopWindow();
						activity.voiceRecorder.discardRecording();
						VoiceAnimator.stopAnimation();
						activity.chronometer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if(!sent){
						stopRecordingAndSend(v);
					}
				}
				return true;
			// Any other action, such as ACTION_CANCEL, discards a recording not yet sent.
			default:
				v.setPressed(false);
				activity.recording_container.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (!sent && activity.voiceRecorder != null){
					try {
						activity.voiceRecorder.discardRecording();
						VoiceAnimator.stopAnimation();
						activity.chronometer.stop();
						activity.dismissPopWindow();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
		}
	}
	//停止录音发送录音文件
	private void stopRecordingAndSend(View view){
		try {
			activity.dismissPopWindow();
			view.setPressed(false);
			activity.useSpeaker=false;
			activity.recording_container.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// sent is set before stopRecording, so a later UP will not try to send again even if
			// stopping or uploading throws.
			sent = true;
			int length=activity.voiceRecorder.stopRecording();
			VoiceAnimator.stopAnimation();
			activity.chronometer.stop();
			// A length of zero or less means the clip was too short, and nothing is uploaded.
			if(length>0){
				Thread.sleep(100);
				FileUploadHelper.uploadVoice(activity, activity.voiceRecorder.getVoiceFilePath());
			}else{
				Toast.makeText(activity.getApplicationContext(),"录音时间太短",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			//录音发送错误提示
			Toast.makeText(activity.getApplicationContext(),"发送失败，请检测服务器是否连接",Toast.LENGTH_SHORT).show();
		}
	}
	
}
