/*
 * Polling step that shows the recorder's current amplitude. It re-posts itself every 100 ms until
 * VoiceIndicator.resetIndicator removes it from the handler.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

class AmplitudeUpdateTask implements Runnable {

	@Override
	public void run() {
		VoiceIndicator.showAmplitude(VoiceIndicator.activity.voiceRecorder
				.getAmplitude());
		VoiceIndicator.activity.mHandler.postDelayed(
				VoiceIndicator.amplitudeTask, 100L);
	}
}
