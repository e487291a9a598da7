/*
 * Hosts a hold-to-record voice screen and returns the finished clip to its caller. onCreate builds
 * the views and the VoiceRecorder and hands this activity to VoiceTouchListener through a static
 * field. That listener then drives recording, the countdown and the wake lock, while
 * VoiceRecordHelper animates the microphone through mHandler. onResume creates the wake lock the
 * listener acquires, and onPause releases it and drops any recording still in progress.
 */
package com.branerex.buildcloud.common.processVoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("InflateParams") public class ProcessVoiceActivity extends BaseActivity {
	public VoiceRecorder voiceRecorder;
	/**
	 * Created fresh in each onResume, so it already exists when a touch tries to acquire it.
	 */
	public PowerManager.WakeLock wakeLock;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.iv_voice)
	public ImageView iv_voice;
	@ViewInject(R.id.chronometer)
	public Anticlockwise chronometer;
	@ViewInject(R.id.recording_container)
	public RelativeLayout recording_container;
	@ViewInject(R.id.mic_image)
	public ImageView mic_image;
	@ViewInject(R.id.recording_hint)
	public TextView recording_hint;
	
	public boolean useSpeaker;
	public String playMsgId;

	public Handler mHandler = new Handler();

	@OnClick({ R.id.topBack })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBack:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_processvoice);
		TextView topText = (TextView) this.findViewById(R.id.topText);
		topText.setText("发语音");
		// Injection must run before topBack and the other annotated fields are used, or they are
		// still null.
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		voiceRecorder = new VoiceRecorder();
		// Set before the listener is attached, because the listener reads this static field on its
		// first touch.
		VoiceTouchListener.activity = this;
		iv_voice.setOnTouchListener(new VoiceTouchListener());
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Drops any pending volume or reset task so none runs against a destroyed screen;
			// getHandler returns null afterwards.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Leaving the screen mid-recording throws the clip away rather than sending it; any
		// failure is ignored so super.onPause still runs.
		try {
			if (voiceRecorder.isRecording) {
				voiceRecorder.discardRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		isPlayVoice = false;
		wakeLock = ((PowerManager) (getSystemService(Context.POWER_SERVICE)))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public boolean isPlayVoice = false;
}
