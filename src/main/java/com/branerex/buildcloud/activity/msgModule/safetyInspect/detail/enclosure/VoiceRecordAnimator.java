/*
 * Drives the microphone level animation in the recording popup through static state, so fragment
 * must be set before any call. scheduleUpdate posts AmplitudeUpdateTask on the fragment's handler.
 * That task shows the recorder's amplitude and reposts itself every 100 ms until stopAnimation
 * removes it and resets the image.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import com.branerex.buildcloud.R;

public class VoiceRecordAnimator {
	public static SafetyDetailBaseFragment fragment;
	private static Runnable stopTask = new StopAnimationTask();
	static Runnable updateTask = new AmplitudeUpdateTask();


	public static void scheduleUpdate() {
		fragment.mHandler.postDelayed(updateTask, 100L);
	}

	/**
	 * Truncates amplitude and picks one of 14 frames by range; for example, 12.7 becomes 12, which
	 * falls in 12 to 14 and gives frame 04. Zero leaves the image unchanged, values up to 5
	 * (negatives included) give frame 01, and values above 34 give frame 14.
	 */
	public static void showAmplitude(double amplitude) {
		int i = (int) amplitude;
		if (i != 0) {
			if (i <= 5) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_01);

			} else if (i > 5 && i <= 8) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_02);

			} else if (i > 8 && i <= 11) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_03);

			} else if (i > 11 && i <= 14) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_04);

			} else if (i > 14 && i <= 17) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_05);

			} else if (i > 17 && i <= 20) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_06);

			} else if (i > 20 && i <= 21) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_07);

			} else if (i > 21 && i <= 22) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_08);

			} else if (i > 22 && i <= 24) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_09);

			} else if (i > 24 && i <= 26) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_10);

			} else if (i > 26 && i <= 28) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_11);

			} else if (i > 28 && i <= 30) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_12);

			} else if (i > 30 && i <= 34) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_13);

			} else {
				fragment.mic_image.setImageResource(R.drawable.record_animate_14);

			}
		}

	}

	/**
	 * Removes both pending tasks before resetting to the first frame, so no queued update
	 * overwrites the reset.
	 */
	public static void stopAnimation() {
		fragment.mHandler.removeCallbacks(stopTask);
		fragment.mHandler.removeCallbacks(updateTask);
		fragment.mic_image.setImageResource(R.drawable.record_animate_01);
	}
	

}
