/*
 * Reads the recorder's amplitude, updates the mic image, then reposts itself every 100 ms until
 * resetMicImage removes it.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

class VolumeUpdateRunnable implements Runnable {
	@Override
	public void run() {
		VoiceRecordAnimator
				.updateMicImage(VoiceRecordAnimator.activity.voiceRecorder
						.getAmplitude());
		VoiceRecordAnimator.activity.mHandler.postDelayed(
				VoiceRecordAnimator.volumeUpdateRunnable, 100);
	}
}
