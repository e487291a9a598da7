/*
 * Polling step: shows the recorder's amplitude on the mic icon and reposts itself 100 ms later
 * until reset removes it.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

class SampleLevelTask implements Runnable {

	@Override
	public void run() {

		MicLevelIndicator.setLevel(MicLevelIndicator.host.voiceRecorder.getAmplitude());
		MicLevelIndicator.host.mHandler.postDelayed(MicLevelIndicator.levelRunnable, 100);
	}
}
