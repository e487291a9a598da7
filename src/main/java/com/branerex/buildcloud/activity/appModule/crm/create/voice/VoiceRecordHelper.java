/*
 * Drives the volume meter shown while recording, through static state. startMeter posts
 * AmplitudeTask on the activity's handler after 100 ms. The task reads the amplitude, picks an
 * icon and reposts itself. stopMeter removes the task and resets the icon. activity must be
 * assigned before startMeter; VoiceRecordTouchListener does this on each press.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.create.CreateCrmActivity;

public class VoiceRecordHelper {
	public static CreateCrmActivity activity;
	private static Runnable stopMeterTask = new StopMeterTask();
	/**
	 * Package-visible so AmplitudeTask can repost this same instance, which lets removeCallbacks
	 * find it.
	 */
	static Runnable amplitudeTask = new AmplitudeTask();

	// 开始定时刷新音量图标
	public static void startMeter() {
		activity.mHandler.postDelayed(amplitudeTask, 100L);
	}

	// 根据音量显示对应的图标
	public static void showMicLevel(double level) {
		// The amplitude is truncated to an int, so 12.7 becomes 12 and shows record_animate_04;
		// zero leaves the current icon unchanged.
		int i = (int) level;
		if (i == 0)
			return;
		// Most buckets are three wide, but 21 and 22 each get their own frame; any value up to 5,
		// negatives included, shows frame 01, and anything above 34 shows frame 14.
		if (i > 5 && i <= 8)
			activity.mic_image.setImageResource(R.drawable.record_animate_02);
		else if (i > 8 && i <= 11)
			activity.mic_image.setImageResource(R.drawable.record_animate_03);
		else if (i > 11 && i <= 14)
			activity.mic_image.setImageResource(R.drawable.record_animate_04);
		else if (i > 14 && i <= 17)
			activity.mic_image.setImageResource(R.drawable.record_animate_05);
		else if (i > 17 && i <= 20)
			activity.mic_image.setImageResource(R.drawable.record_animate_06);
		else if (i > 20 && i <= 21)
			activity.mic_image.setImageResource(R.drawable.record_animate_07);
		else if (i > 21 && i <= 22)
			activity.mic_image.setImageResource(R.drawable.record_animate_08);
		else if (i > 22 && i <= 24)
			activity.mic_image.setImageResource(R.drawable.record_animate_09);
		else if (i > 24 && i <= 26)
			activity.mic_image.setImageResource(R.drawable.record_animate_10);
		else if (i > 26 && i <= 28)
			activity.mic_image.setImageResource(R.drawable.record_animate_11);
		else if (i > 28 && i <= 30)
			activity.mic_image.setImageResource(R.drawable.record_animate_12);
		else if (i > 30 && i <= 34)
			activity.mic_image.setImageResource(R.drawable.record_animate_13);
		else if (i <= 5)
			activity.mic_image.setImageResource(R.drawable.record_animate_01);
		else
			activity.mic_image.setImageResource(R.drawable.record_animate_14);
	}

	// 停止刷新并恢复默认图标
	public static void stopMeter() {
		// Removing amplitudeTask breaks the self-reposting loop; without it the icon would keep
		// updating after recording ends.
		activity.mHandler.removeCallbacks(stopMeterTask);
		activity.mHandler.removeCallbacks(amplitudeTask);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}
