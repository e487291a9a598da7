/*
 * Drives the microphone level image while recording. startVolumeUpdates posts VolumeUpdateRunnable
 * on the activity's handler. That runnable reads the recorder amplitude, passes it to setMicLevel
 * and posts itself again every 100 ms. The loop runs until stopVolumeUpdates removes the callbacks
 * and resets the image to the first frame. The static activity field is shared state and must be
 * set before any method here runs; VoiceTouchListener assigns it just before starting updates.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.CreateSafetyActivity;

public class MicAnimator {
	public static void startVolumeUpdates() {
		activity.mHandler.postDelayed(volumeRunnable, 100);
	}

	/**
	 * Truncates the amplitude to an int and picks one of fourteen frames by range. For example,
	 * 12.7 becomes 12, which falls in the 12 to 14 range and shows frame 04. Anything above 34
	 * shows frame 14, and values from 1 to 5, or any negative value, show frame 01.
	 */
	public static void setMicLevel(double volume) {
		int currentVoiceLevel = (int) volume;
		// A level of zero, which includes any amplitude from 0 up to just under 1 after
		// truncation, leaves the current frame unchanged.
		if (currentVoiceLevel != 0) {
			if (currentVoiceLevel <= 5) {
				activity.mic_image.setImageResource(R.drawable.record_animate_01);
			} else if (currentVoiceLevel > 5 && currentVoiceLevel <= 8) {
				activity.mic_image.setImageResource(R.drawable.record_animate_02);
			} else if (currentVoiceLevel > 8 && currentVoiceLevel <= 11) {
				activity.mic_image.setImageResource(R.drawable.record_animate_03);
			} else if (currentVoiceLevel > 11 && currentVoiceLevel <= 14) {
				activity.mic_image.setImageResource(R.drawable.record_animate_04);
			} else if (currentVoiceLevel > 14 && currentVoiceLevel <= 17) {
				activity.mic_image.setImageResource(R.drawable.record_animate_05);
			} else if (currentVoiceLevel > 17 && currentVoiceLevel <= 20) {
				activity.mic_image.setImageResource(R.drawable.record_animate_06);
			} else if (currentVoiceLevel > 20 && currentVoiceLevel <= 21) {
				activity.mic_image.setImageResource(R.drawable.record_animate_07);
			} else if (currentVoiceLevel > 21 && currentVoiceLevel <= 22) {
				activity.mic_image.setImageResource(R.drawable.record_animate_08);
			} else if (currentVoiceLevel > 22 && currentVoiceLevel <= 24) {
				activity.mic_image.setImageResource(R.drawable.record_animate_09);
			} else if (currentVoiceLevel > 24 && currentVoiceLevel <= 26) {
				activity.mic_image.setImageResource(R.drawable.record_animate_10);
			} else if (currentVoiceLevel > 26 && currentVoiceLevel <= 28) {
				activity.mic_image.setImageResource(R.drawable.record_animate_11);
			} else if (currentVoiceLevel > 28 && currentVoiceLevel <= 30) {
				activity.mic_image.setImageResource(R.drawable.record_animate_12);
			} else if (currentVoiceLevel > 30 && currentVoiceLevel <= 34) {
				activity.mic_image.setImageResource(R.drawable.record_animate_13);
			} else {
				activity.mic_image.setImageResource(R.drawable.record_animate_14);
			}
		}
	}

	public static void stopVolumeUpdates() {
		activity.mHandler.removeCallbacks(stopRunnable);
		activity.mHandler.removeCallbacks(volumeRunnable);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
	private static Runnable stopRunnable  = new StopMicRunnable();
	static Runnable volumeRunnable = new VolumeUpdateRunnable();
	public static CreateSafetyActivity activity;
}
