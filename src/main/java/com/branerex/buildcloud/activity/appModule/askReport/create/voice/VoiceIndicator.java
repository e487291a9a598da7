/*
 * Static helpers that animate the microphone image while recording. startAmplitudeUpdates posts
 * AmplitudeUpdateTask on the activity's handler; the task passes the recorder's amplitude to
 * showAmplitude and re-posts itself every 100 ms. resetIndicator cancels those posts and restores
 * the first frame. All state is static, so activity must be set before any method runs;
 * VoiceTouchListener sets it on each press.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.create.CreateAskReportActivity;

public class VoiceIndicator {

	/**
	 * Shared by every method and by both tasks; null until assigned, then holds the last activity
	 * assigned.
	 */
	public static CreateAskReportActivity activity;

	private static Runnable resetTask = new ResetIndicatorTask();
	/**
	 * Package-visible so AmplitudeUpdateTask can re-post this same instance. removeCallbacks
	 * matches by identity, so a fresh instance would escape resetIndicator.
	 */
	static Runnable amplitudeTask = new AmplitudeUpdateTask();

	public static void startAmplitudeUpdates() {
		// Each call starts a self-renewing chain after 100 ms. resetIndicator's removeCallbacks
		// clears every pending post of this instance.
		activity.mHandler.postDelayed(amplitudeTask, 100L);
	}

	/**
	 * 显示声音振幅
	 * 
	 * @param amplitude
	 */
	public static void showAmplitude(double amplitude) {
		// Truncates toward zero, so 12.7 becomes 12 and selects frame 04. A zero value returns
		// early and leaves the current frame.
		int amplitudeValue = (int) amplitude;
		if (amplitudeValue == 0)
			return;
		// The bands are as follows. Up to 5 gives frame 01, then bands of three up to 20, single
		// values at 21 and 22, and bands of two up to 30. The range 31 to 34 gives frame 13,
		// anything higher gives frame 14, and negatives fall in the first band.
		if (amplitudeValue <= 5) {
			activity.mic_image.setImageResource(R.drawable.record_animate_01);
		} else if (amplitudeValue > 5 && amplitudeValue <= 8) {
			activity.mic_image.setImageResource(R.drawable.record_animate_02);
		} else if (amplitudeValue > 8 && amplitudeValue <= 11) {
			activity.mic_image.setImageResource(R.drawable.record_animate_03);
		} else if (amplitudeValue > 11 && amplitudeValue <= 14) {
			activity.mic_image.setImageResource(R.drawable.record_animate_04);
		} else if (amplitudeValue > 14 && amplitudeValue <= 17) {
			activity.mic_image.setImageResource(R.drawable.record_animate_05);
		} else if (amplitudeValue > 17 && amplitudeValue <= 20) {
			activity.mic_image.setImageResource(R.drawable.record_animate_06);
		} else if (amplitudeValue > 20 && amplitudeValue <= 21) {
			activity.mic_image.setImageResource(R.drawable.record_animate_07);
		} else if (amplitudeValue > 21 && amplitudeValue <= 22) {
			activity.mic_image.setImageResource(R.drawable.record_animate_08);
		} else if (amplitudeValue > 22 && amplitudeValue <= 24) {
			activity.mic_image.setImageResource(R.drawable.record_animate_09);
		} else if (amplitudeValue > 24 && amplitudeValue <= 26) {
			activity.mic_image.setImageResource(R.drawable.record_animate_10);
		} else if (amplitudeValue > 26 && amplitudeValue <= 28) {
			activity.mic_image.setImageResource(R.drawable.record_animate_11);
		} else if (amplitudeValue > 28 && amplitudeValue <= 30) {
			activity.mic_image.setImageResource(R.drawable.record_animate_12);
		} else if (amplitudeValue > 30 && amplitudeValue <= 34) {
			activity.mic_image.setImageResource(R.drawable.record_animate_13);
		} else {
			activity.mic_image.setImageResource(R.drawable.record_animate_14);
		}
	}

	/**
	 * 重置录音显示界面
	 */
	public static void resetIndicator() {
		// Removing the amplitude runnable ends its chain, since AmplitudeUpdateTask only continues
		// by re-posting itself.
		activity.mHandler.removeCallbacks(resetTask);
		activity.mHandler.removeCallbacks(amplitudeTask);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}
