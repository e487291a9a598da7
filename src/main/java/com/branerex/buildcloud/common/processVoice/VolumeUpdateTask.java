/*
 * Runnable that sets the microphone frame from the current amplitude and reposts itself every 100
 * ms.
 */
package com.branerex.buildcloud.common.processVoice;

class VolumeUpdateTask implements Runnable {
	@Override
	public void run() {
		VoiceRecordHelper.setVolumeLevel(VoiceRecordHelper.activity.voiceRecorder.getAmplitude());
		VoiceRecordHelper.activity.mHandler.postDelayed(VoiceRecordHelper.volumeTask, 100);
	}
}
