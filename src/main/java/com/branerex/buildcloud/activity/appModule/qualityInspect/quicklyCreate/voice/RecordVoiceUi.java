/*
 * Drives the recording microphone image from the recorder's amplitude. startVolumeUpdate starts a
 * 100 ms polling loop that VolumeUpdateRunnable runs on the activity's handler. setVolumeLevel
 * picks a frame, and resetMicImage cancels the pending runnables and restores the first frame. The
 * static activity must be assigned before any call; the record listener does this on touch down.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.QuicklyCreateQualityActivity;

public class RecordVoiceUi {
	public static QuicklyCreateQualityActivity activity;
	private static Runnable resetRunnable = new ResetMicRunnable();
	static Runnable volumeRunnable = new VolumeUpdateRunnable();

	public static void startVolumeUpdate() {
		activity.mHandler.postDelayed(volumeRunnable, 100);
	}

	/**
	 * Truncates the level to an int and maps it onto 14 frames by bands. For example, 9.7 becomes
	 * 9 and shows frame 03. Anything above 34 shows frame 14, and negative values fall into frame
	 * 01.
	 */
	public static void setVolumeLevel(double level) {
		int volume = (int) level;
		// A level whose integer part is 0 leaves the current frame unchanged.
		if (volume != 0)
			if (volume <= 5) {
				activity.mic_image.setImageResource(R.drawable.record_animate_01);
			} else if (volume > 5 && volume <= 8) {
				activity.mic_image.setImageResource(R.drawable.record_animate_02);
			} else if (volume > 8 && volume <= 11) {
				activity.mic_image.setImageResource(R.drawable.record_animate_03);
			} else if (volume > 11 && volume <= 14) {
				activity.mic_image.setImageResource(R.drawable.record_animate_04);
			} else if (volume > 14 && volume <= 17) {
				activity.mic_image.setImageResource(R.drawable.record_animate_05);
			} else if (volume > 17 && volume <= 20) {
				activity.mic_image.setImageResource(R.drawable.record_animate_06);
			} else if (volume > 20 && volume <= 21) {
				activity.mic_image.setImageResource(R.drawable.record_animate_07);
			} else if (volume > 21 && volume <= 22) {
				activity.mic_image.setImageResource(R.drawable.record_animate_08);
			} else if (volume > 22 && volume <= 24) {
				activity.mic_image.setImageResource(R.drawable.record_animate_09);
			} else if (volume > 24 && volume <= 26) {
				activity.mic_image.setImageResource(R.drawable.record_animate_10);
			} else if (volume > 26 && volume <= 28) {
				activity.mic_image.setImageResource(R.drawable.record_animate_11);
			} else if (volume > 28 && volume <= 30) {
				activity.mic_image.setImageResource(R.drawable.record_animate_12);
			} else if (volume > 30 && volume <= 34) {
				activity.mic_image.setImageResource(R.drawable.record_animate_13);
			} else {
				activity.mic_image.setImageResource(R.drawable.record_animate_14);
			}
	}

	public static void resetMicImage() {
		// Removing the volume runnable ends the polling loop, because that loop continues only by
		// reposting itself.
		activity.mHandler.removeCallbacks(resetRunnable);
		activity.mHandler.removeCallbacks(volumeRunnable);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}
