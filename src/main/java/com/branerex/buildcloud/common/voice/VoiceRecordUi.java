/*
 * Static helpers that show the microphone level while recording. They all reach the view through
 * the shared page fragment, which must be set before any call. startLevelUpdates posts the level
 * runnable after 100 ms, and that runnable keeps reposting itself. stopLevelUpdates removes it,
 * which ends the loop, and resets the image.
 */
package com.branerex.buildcloud.common.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment.OrderDetailBaseFragment;

public class VoiceRecordUi {

	public static OrderDetailBaseFragment page;

	private static Runnable stopRunnable = new StopLevelUpdateRunnable();

	static Runnable levelRunnable = new MicLevelRunnable();

	public static void startLevelUpdates() {
		page.mHandler.postDelayed(levelRunnable, 100);
	}

	/**
	 * Truncates the amplitude to an int and picks one of 14 mic frames by band. For example, 12.7
	 * becomes 12 and shows frame 04, and 35 or more shows frame 14. 0 leaves the current frame in
	 * place, and negative values fall into the first band.
	 */
	public static void setMicLevel(double amplitude) {

		int level = (int) amplitude;
		if (level == 0) {
		} else if (level <= 5) {
			page.mic_image.setImageResource(R.drawable.record_animate_01);
		} else if (level > 5 && level <= 8) {
			page.mic_image.setImageResource(R.drawable.record_animate_02);
		} else if (level > 8 && level <= 11) {
			page.mic_image.setImageResource(R.drawable.record_animate_03);
		} else if (level > 11 && level <= 14) {
			page.mic_image.setImageResource(R.drawable.record_animate_04);
		} else if (level > 14 && level <= 17) {
			page.mic_image.setImageResource(R.drawable.record_animate_05);
		} else if (level > 17 && level <= 20) {
			page.mic_image.setImageResource(R.drawable.record_animate_06);
		} else if (level > 20 && level <= 21) {
			page.mic_image.setImageResource(R.drawable.record_animate_07);
		} else if (level > 21 && level <= 22) {
			page.mic_image.setImageResource(R.drawable.record_animate_08);
		} else if (level > 22 && level <= 24) {
			page.mic_image.setImageResource(R.drawable.record_animate_09);
		} else if (level > 24 && level <= 26) {
			page.mic_image.setImageResource(R.drawable.record_animate_10);
		} else if (level > 26 && level <= 28) {
			page.mic_image.setImageResource(R.drawable.record_animate_11);
		} else if (level > 28 && level <= 30) {
			page.mic_image.setImageResource(R.drawable.record_animate_12);
		} else if (level > 30 && level <= 34) {
			page.mic_image.setImageResource(R.drawable.record_animate_13);
		} else {
			page.mic_image.setImageResource(R.drawable.record_animate_14);
		}
	}

	public static void stopLevelUpdates() {
		page.mHandler.removeCallbacks(stopRunnable);
		// Removing levelRunnable breaks the self-posting loop, so no further level updates arrive;
		// the image goes back to the lowest frame.
		page.mHandler.removeCallbacks(levelRunnable);
		page.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}
