/*
 * Drives the microphone level image while recording. startVolumeUpdates schedules
 * VolumeUpdateRunnable on the activity's handler; it reads the recorder amplitude every 100 ms and
 * maps it to one of fourteen images. resetMicImage stops that loop and shows the first image. All
 * state is static, so activity must be set before any method is called.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import com.branerex.buildcloud.R;

public class VoiceRecordAnimator {
	
	/**
	 * Every method dereferences this without a null check.
	 */
	public static UpdateGroupTopicActivity activity;
	private static Runnable hideRunnable = new ResetMicImageRunnable();
	static Runnable volumeUpdateRunnable = new VolumeUpdateRunnable();

	public static void startVolumeUpdates() {
		activity.mHandler.postDelayed(volumeUpdateRunnable, 100);
	}

	/**
	 * The value is truncated to int. Zero keeps the current image, anything else up to 5
	 * (including negatives) gives image 01, each higher band steps up one image, and above 34
	 * gives image 14. Example: 18.7 becomes 18, which falls in 17 to 20, so image 06.
	 */
	public static void updateMicImage(double db) {
		int level = (int) db;
		if (level == 0) {
			// silence: keep the current image
		} else if (level <= 5) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_01);
		} else if (level > 5 && level <= 8) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_02);
		} else if (level > 8 && level <= 11) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_03);
		} else if (level > 11 && level <= 14) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_04);
		} else if (level > 14 && level <= 17) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_05);
		} else if (level > 17 && level <= 20) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_06);
		} else if (level > 20 && level <= 21) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_07);
		} else if (level > 21 && level <= 22) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_08);
		} else if (level > 22 && level <= 24) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_09);
		} else if (level > 24 && level <= 26) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_10);
		} else if (level > 26 && level <= 28) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_11);
		} else if (level > 28 && level <= 30) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_12);
		} else if (level > 30 && level <= 34) {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_13);
		} else {
			activity.mic_image
					.setImageResource(R.drawable.record_animate_14);
		}
	}

	public static void resetMicImage() {
		// Removing volumeUpdateRunnable ends the 100 ms loop, because that runnable reposts itself
		// on every run.
		activity.mHandler.removeCallbacks(hideRunnable);
		activity.mHandler.removeCallbacks(volumeUpdateRunnable);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}
