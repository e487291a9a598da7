/*
 * Polls the recorder's amplitude into the mic image and reposts itself every 100 ms until
 * resetMicImage removes it.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

class VolumeUpdateRunnable implements Runnable {
	@Override
	public void run() {
		RecordVoiceUi.setVolumeLevel(RecordVoiceUi.activity.voiceRecorder.getAmplitude());
		RecordVoiceUi.activity.mHandler.postDelayed(RecordVoiceUi.volumeRunnable, 100);
	}
}
