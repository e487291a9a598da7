/*
 * Animates the recording screen's microphone image from the recorder's amplitude. The static
 * activity must be set before either public method runs. startVolumeUpdates posts
 * VolumeUpdateTask, which feeds setVolumeLevel and reposts itself, until resetRecordingUi removes
 * it and restores the first frame.
 */
package com.branerex.buildcloud.common.processVoice;

import com.branerex.buildcloud.R;

public class VoiceRecordHelper {

	public static ProcessVoiceActivity activity;

	public static void startVolumeUpdates() {
		activity.mHandler.postDelayed(volumeTask, 100);
	}

	static Runnable volumeTask = new VolumeUpdateTask();

	private static Runnable resetTask = new ResetAnimationTask();

	/**
	 * The amplitude is truncated to an int and mapped to one of fourteen frames. Zero leaves the
	 * current frame, any other value up to 5 shows the first, and anything above 34 shows the
	 * last. For example 12.7 becomes 12, which falls in the 12 to 14 band and shows frame 04.
	 */
	public static void setVolumeLevel(double d) {
		int i = (int) d;
		if (i != 0)
			if (i <= 5)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_01);
			else if (i > 5 && i <= 8)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_02);
			else if (i > 8 && i <= 11)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_03);
			else if (i > 11 && i <= 14)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_04);
			else if (i > 14 && i <= 17)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_05);
			else if (i > 17 && i <= 20)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_06);
			else if (i > 20 && i <= 21)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_07);
			else if (i > 21 && i <= 22)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_08);
			else if (i > 22 && i <= 24)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_09);
			else if (i > 24 && i <= 26)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_10);
			else if (i > 26 && i <= 28)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_11);
			else if (i > 28 && i <= 30)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_12);
			else if (i > 30 && i <= 34)
				activity.mic_image
						.setImageResource(R.drawable.record_animate_13);
			else
				activity.mic_image
						.setImageResource(R.drawable.record_animate_14);
	}

	public static void resetRecordingUi() {
		// Removing both tasks stops the repost loop, so the reset image is not overwritten a
		// moment later.
		activity.mHandler.removeCallbacks(resetTask);
		activity.mHandler.removeCallbacks(volumeTask);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}

}
