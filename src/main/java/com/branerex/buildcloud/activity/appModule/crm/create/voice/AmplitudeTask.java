/*
 * Reads the recorder's amplitude, updates the mic icon, then reposts itself every 100 ms until
 * removed.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

class AmplitudeTask implements Runnable {
	@Override
	public void run() {
		VoiceRecordHelper.showMicLevel(VoiceRecordHelper.activity.voiceRecorder.getAmplitude());
		VoiceRecordHelper.activity.mHandler.postDelayed(VoiceRecordHelper.amplitudeTask, 100L);
	}
}
