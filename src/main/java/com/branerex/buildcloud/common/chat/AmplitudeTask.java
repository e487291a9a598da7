/*
 * Polls the recorder's amplitude into the mic image and reposts itself every 100 ms until resetMic
 * removes the callback.
 */
package com.branerex.buildcloud.common.chat;

class AmplitudeTask implements Runnable {
	@Override
	public void run() {
		VoiceRecorderHelper
				.updateMicImage(VoiceRecorderHelper.chatHost.voiceRecorder
						.getAmplitude());
		VoiceRecorderHelper.chatHost.mHandler
				.postDelayed(VoiceRecorderHelper.amplitudeTask, 100);
	}
}
