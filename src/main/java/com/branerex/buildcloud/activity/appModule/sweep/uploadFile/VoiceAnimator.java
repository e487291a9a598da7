/*
 * Drives the microphone icon during recording by polling amplitude on the activity's handler.
 * startPolling posts pollTask after 100 ms; PollAmplitudeTask then maps each reading to an icon
 * and reposts itself. stopAnimation removes the pending tasks and resets the icon. All state is
 * static, so activity must be assigned before any method runs.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import com.branerex.buildcloud.R;

public class VoiceAnimator {
	public static UploadFileActivity activity;
	private static Runnable stopTask = new StopAnimationTask();
	static Runnable pollTask = new PollAmplitudeTask();

	public static void startPolling() {
		activity.mHandler.postDelayed(pollTask, 100L);
	}

	/** 根据获取的数值设置不同的图标 */
	public static void setAmplitudeImage(double amplitude) {
		// The cast truncates: 0.7 becomes 0 and leaves the current icon, while 12.9 becomes 12 and
		// selects record_animate_04.
		int number = (int) amplitude;
		if (number == 0) {
			return;
		}
		// Values at or below 5, negatives included, show the first frame; anything above 34 shows
		// the last.
		if (number <= 5) {
			activity.mic_image.setImageResource(R.drawable.record_animate_01);
		} else if (number > 5 && number <= 8) {
			activity.mic_image.setImageResource(R.drawable.record_animate_02);
		} else if (number > 8 && number <= 11) {
			activity.mic_image.setImageResource(R.drawable.record_animate_03);
		} else if (number > 11 && number <= 14) {
			activity.mic_image.setImageResource(R.drawable.record_animate_04);
		} else if (number > 14 && number <= 17) {
			activity.mic_image.setImageResource(R.drawable.record_animate_05);
		} else if (number > 17 && number <= 20) {
			activity.mic_image.setImageResource(R.drawable.record_animate_06);
		} else if (number > 20 && number <= 21) {
			activity.mic_image.setImageResource(R.drawable.record_animate_07);
		} else if (number > 21 && number <= 22) {
			activity.mic_image.setImageResource(R.drawable.record_animate_08);
		} else if (number > 22 && number <= 24) {
			activity.mic_image.setImageResource(R.drawable.record_animate_09);
		} else if (number > 24 && number <= 26) {
			activity.mic_image.setImageResource(R.drawable.record_animate_10);
		} else if (number > 26 && number <= 28) {
			activity.mic_image.setImageResource(R.drawable.record_animate_11);
		} else if (number > 28 && number <= 30) {
			activity.mic_image.setImageResource(R.drawable.record_animate_12);
		} else if (number > 30 && number <= 34) {
			activity.mic_image.setImageResource(R.drawable.record_animate_13);
		} else {
			activity.mic_image.setImageResource(R.drawable.record_animate_14);
		}
	}

	public static void stopAnimation() {
		// Removing pollTask breaks the 100 ms repost loop, and the icon then returns to the first
		// frame.
		activity.mHandler.removeCallbacks(stopTask);
		activity.mHandler.removeCallbacks(pollTask);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}
