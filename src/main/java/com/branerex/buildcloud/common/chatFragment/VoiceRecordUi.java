/*
 * Animates the microphone image while recording. startVolumeUpdates posts VolumeUpdateTask after
 * 100 ms. The task feeds the recorder's amplitude to showVolumeLevel and reposts itself every 100
 * ms on the fragment's handler, until stopVolumeUpdates removes it. The static fragment must be
 * set first; VoiceTouchListener does this on each press.
 */
package com.branerex.buildcloud.common.chatFragment;

import com.branerex.buildcloud.R;

/**
 * Updates the microphone image with the recording volume
 * 
 */
public class VoiceRecordUi {

	public static void startVolumeUpdates() {
		fragment.mHandler.postDelayed(updateVolumeTask, 100);
	}

	static Runnable updateVolumeTask = new VolumeUpdateTask();

	/**
	 * The amplitude is truncated to an int and placed in bands: up to 5 shows image 01, up to 8
	 * image 02, and so on, with values above 34 showing image 14. For example, 19.7 becomes 19 and
	 * shows image 06. A value that truncates to 0 leaves the image unchanged, and negative values
	 * show image 01.
	 */
	public static void showVolumeLevel(double i) {
		if ((int) i != 0) {
			if ((int) i <= 5) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_01);
			} else if ((int) i > 5 && (int) i <= 8) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_02);
			} else if ((int) i > 8 && (int) i <= 11) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_03);
			} else if ((int) i > 11 && (int) i <= 14) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_04);
			} else if ((int) i > 14 && (int) i <= 17) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_05);
			} else if ((int) i > 17 && (int) i <= 20) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_06);
			} else if ((int) i > 20 && (int) i <= 21) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_07);
			} else if ((int) i > 21 && (int) i <= 22) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_08);
			} else if ((int) i > 22 && (int) i <= 24) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_09);
			} else if ((int) i > 24 && (int) i <= 26) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_10);
			} else if ((int) i > 26 && (int) i <= 28) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_11);
			} else if ((int) i > 28 && (int) i <= 30) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_12);
			} else if ((int) i > 30 && (int) i <= 34) {
				fragment.mic_image.setImageResource(R.drawable.record_animate_13);
			} else {
				fragment.mic_image.setImageResource(R.drawable.record_animate_14);
			}

		}
	}

	/**
	 * Pending tasks are removed before the image resets to 01, so a queued update cannot overwrite
	 * the reset.
	 */
	public static void stopVolumeUpdates() {
		fragment.mHandler.removeCallbacks(stopRecordingTask);
		fragment.mHandler.removeCallbacks(updateVolumeTask);
		fragment.mic_image.setImageResource(R.drawable.record_animate_01);
	}

	private static Runnable stopRecordingTask = new StopRecordingTask();

	public static ChatDetailFragment fragment;
}
