/*
 * Samples the recorder's amplitude into the mic image, then reposts itself every 100 ms until
 * removed.
 */
package com.branerex.buildcloud.common.chatFragment;

class VolumeUpdateTask implements Runnable {
	@Override
	public void run() {
		VoiceRecordUi.showVolumeLevel(VoiceRecordUi.fragment.voiceRecorder.getAmplitude());
		VoiceRecordUi.fragment.mHandler.postDelayed(VoiceRecordUi.updateVolumeTask, 100);
	}
}
