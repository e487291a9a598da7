/*
 * Refreshes the mic image from the recorder's amplitude, then reposts itself after 100 ms, looping
 * until removed.
 */
package com.branerex.buildcloud.common.voice;

class MicLevelRunnable implements Runnable {
	@Override
	public void run() {
		VoiceRecordUi.setMicLevel(VoiceRecordUi.page.voiceRecorder.getAmplitude());
		VoiceRecordUi.page.mHandler.postDelayed(VoiceRecordUi.levelRunnable, 100);
	}
}
