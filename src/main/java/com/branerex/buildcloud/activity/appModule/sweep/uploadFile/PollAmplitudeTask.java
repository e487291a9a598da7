/*
 * Reads the recorder's amplitude, updates the microphone icon, then reposts VoiceAnimator's shared
 * poll task 100 ms later, looping until removed.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

class PollAmplitudeTask implements Runnable {

	@Override
	public void run() {
		VoiceAnimator.setAmplitudeImage(VoiceAnimator.activity.voiceRecorder.getAmplitude());
		VoiceAnimator.activity.mHandler.postDelayed(VoiceAnimator.pollTask, 100L);
	}
}
