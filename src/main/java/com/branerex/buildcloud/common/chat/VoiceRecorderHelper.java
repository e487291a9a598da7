/*
 * Drives the recording mic indicator. startPolling posts AmplitudeTask to the host's handler after
 * 100 ms, and the task maps each amplitude reading to one of fourteen mic images and reposts
 * itself. resetMic removes the pending task and restores the first image. chatHost is static and
 * must be set before startPolling or resetMic, which VoiceRecordTouchListener does on each press.
 */
package com.branerex.buildcloud.common.chat;

import com.branerex.buildcloud.R;

public class VoiceRecorderHelper {
	public static OrderResultFragment chatHost =null;
	
	private static Runnable resetMicTask = new ResetMicTask();

	static Runnable amplitudeTask = new AmplitudeTask();

	public static void startPolling() {
		chatHost.mHandler.postDelayed(amplitudeTask,
				100);
	}

	public static void updateMicImage(double amplitude) {

		// The amplitude is truncated to an int, so 12.7 becomes 12 and selects record_animate_04.
		int level = (int) amplitude;

		// A level of 0 leaves the current image unchanged. Negative levels reach the first branch
		// and show image 01, and anything above 34 shows image 14.
		if (level != 0) {
			if (level <= 5) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_01);
			} else if (level > 5 && level <= 8) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_02);
			} else if (level > 8 && level <= 11) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_03);
			} else if (level > 11 && level <= 14) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_04);
			} else if (level > 14 && level <= 17) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_05);
			} else if (level > 17 && level <= 20) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_06);
			} else if (level > 20 && level <= 21) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_07);
			} else if (level > 21 && level <= 22) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_08);
			} else if (level > 22 && level <= 24) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_09);
			} else if (level > 24 && level <= 26) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_10);
			} else if (level > 26 && level <= 28) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_11);
			} else if (level > 28 && level <= 30) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_12);
			} else if (level > 30 && level <= 34) {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_13);
			} else {
				chatHost.mic_image
						.setImageResource(R.drawable.record_animate_14);
			}
		}
	}

	public static void resetMic() {
		// Removing the amplitude task stops the repost loop, and calling this when nothing is
		// posted has no effect.
		chatHost.mHandler.removeCallbacks(resetMicTask);
		chatHost.mHandler.removeCallbacks(amplitudeTask);
		chatHost.mic_image
				.setImageResource(R.drawable.record_animate_01);
	}
}
