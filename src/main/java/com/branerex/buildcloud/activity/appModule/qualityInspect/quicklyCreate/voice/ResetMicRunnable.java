/*
 * Posted task that restores the idle microphone image through RecordVoiceUi.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

class ResetMicRunnable implements Runnable {
	@Override
	public void run() {
		RecordVoiceUi.resetMicImage();
	}
}
