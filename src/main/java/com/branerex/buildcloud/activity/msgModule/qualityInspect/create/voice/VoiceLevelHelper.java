/*
 * Drives the microphone level image during recording through static state shared with the
 * recorder's touch listener. The activity field must be set before startLevelUpdates; the touch
 * listener does this on each press. Starting posts the level updater on the activity's handler,
 * which maps each amplitude reading to one of fourteen images and reposts itself. Stopping removes
 * both runnables and shows the first image.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.CreateQualityActivity;

public class VoiceLevelHelper {
	public static CreateQualityActivity activity;
	private static Runnable resetMicRunnable = new ResetMicRunnable();
	static Runnable levelUpdater = new LevelUpdateRunnable();
	public static void startLevelUpdates() {
		activity.mHandler.postDelayed(levelUpdater, 100);
	}

	public static void setMicLevel(double amplitude) {
		// The amplitude is truncated to an int, and zero leaves the image unchanged. Each band
		// runs up to its upper bound, so 12 falls in the band above 11 and up to 14 and shows the
		// fourth image. Negative values show the first image, and anything above 34 shows the
		// last.
		int db = (int) amplitude;
		if (db == 0) {
		} else if (db <= 5)
			activity.mic_image.setImageResource(R.drawable.record_animate_01);
		else if (db > 5 && db <= 8)
			activity.mic_image.setImageResource(R.drawable.record_animate_02);
		else if (db > 8 && db <= 11)
			activity.mic_image.setImageResource(R.drawable.record_animate_03);
		else if (db > 11 && db <= 14)
			activity.mic_image.setImageResource(R.drawable.record_animate_04);
		else if (db > 14 && db <= 17)
			activity.mic_image.setImageResource(R.drawable.record_animate_05);
		else if (db > 17 && db <= 20)
			activity.mic_image.setImageResource(R.drawable.record_animate_06);
		else if (db > 20 && db <= 21)
			activity.mic_image.setImageResource(R.drawable.record_animate_07);
		else if (db > 21 && db <= 22)
			activity.mic_image.setImageResource(R.drawable.record_animate_08);
		else if (db > 22 && db <= 24)
			activity.mic_image.setImageResource(R.drawable.record_animate_09);
		else if (db > 24 && db <= 26)
			activity.mic_image.setImageResource(R.drawable.record_animate_10);
		else if (db > 26 && db <= 28)
			activity.mic_image.setImageResource(R.drawable.record_animate_11);
		else if (db > 28 && db <= 30)
			activity.mic_image.setImageResource(R.drawable.record_animate_12);
		else if (db > 30 && db <= 34)
			activity.mic_image.setImageResource(R.drawable.record_animate_13);
		else
			activity.mic_image.setImageResource(R.drawable.record_animate_14);
	}
	
	public static void stopLevelUpdates() {
		activity.mHandler.removeCallbacks(resetMicRunnable);
		activity.mHandler.removeCallbacks(levelUpdater);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}
