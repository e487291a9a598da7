/*
 * Animates the recording microphone icon from the recorder's amplitude. startPolling posts
 * SampleLevelTask on the host's handler after 100 ms. That task calls setLevel with the current
 * amplitude and reposts itself every 100 ms until reset removes the callbacks and shows the first
 * frame. All state is static, so host must be set before startPolling; VoiceTouchListener assigns
 * it just before recording starts.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.detail.attachment.CrmBaseFragment;

public class MicLevelIndicator {
	private static Runnable resetRunnable = new ResetMicTask();
	static Runnable levelRunnable = new SampleLevelTask();
	public static CrmBaseFragment host;
	
	public static void startPolling() {
		host.mHandler.postDelayed(levelRunnable, 100);
	}

	public static void setLevel(double maxAmp) {
		// The amplitude is truncated: 7.9 becomes 7 and picks record_animate_02, 0 leaves the
		// image unchanged, and 35 or more picks the last frame.
		int level = (int) maxAmp;
		// 负值按最低音量显示
		if (level < 0) {
			host.mic_image.setImageResource(R.drawable.record_animate_01);
			return;
		}
		switch (level) {
		case 0:
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			host.mic_image.setImageResource(R.drawable.record_animate_01);
			break;
		case 6:
		case 7:
		case 8:
			host.mic_image.setImageResource(R.drawable.record_animate_02);
			break;
		case 9:
		case 10:
		case 11:
			host.mic_image.setImageResource(R.drawable.record_animate_03);
			break;
		case 12:
		case 13:
		case 14:
			host.mic_image.setImageResource(R.drawable.record_animate_04);
			break;
		case 15:
		case 16:
		case 17:
			host.mic_image.setImageResource(R.drawable.record_animate_05);
			break;
		case 18:
		case 19:
		case 20:
			host.mic_image.setImageResource(R.drawable.record_animate_06);
			break;
		case 21:
			host.mic_image.setImageResource(R.drawable.record_animate_07);
			break;
		case 22:
			host.mic_image.setImageResource(R.drawable.record_animate_08);
			break;
		case 23:
		case 24:
			host.mic_image.setImageResource(R.drawable.record_animate_09);
			break;
		case 25:
		case 26:
			host.mic_image.setImageResource(R.drawable.record_animate_10);
			break;
		case 27:
		case 28:
			host.mic_image.setImageResource(R.drawable.record_animate_11);
			break;
		case 29:
		case 30:
			host.mic_image.setImageResource(R.drawable.record_animate_12);
			break;
		case 31:
		case 32:
		case 33:
		case 34:
			host.mic_image.setImageResource(R.drawable.record_animate_13);
			break;

		default:
			host.mic_image.setImageResource(R.drawable.record_animate_14);
			break;
		}
	}

	/**
	 * Removing levelRunnable ends the self-reposting polling loop, and removeCallbacks does
	 * nothing when it is not queued.
	 */
	public static void reset() {
		host.mHandler.removeCallbacks(resetRunnable);
		host.mHandler.removeCallbacks(levelRunnable);
		host.mic_image.setImageResource(R.drawable.record_animate_01);
	}


}
