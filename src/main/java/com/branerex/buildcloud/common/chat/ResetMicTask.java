/*
 * Runnable that calls VoiceRecorderHelper.resetMic to stop polling and reset the mic image.
 */
package com.branerex.buildcloud.common.chat;

class ResetMicTask implements Runnable {
	@Override
	public void run() {
		VoiceRecorderHelper.resetMic();
	}
}
