/*
 * Runnable that clears pending volume updates and shows the first microphone frame.
 */
package com.branerex.buildcloud.common.processVoice;

class ResetAnimationTask implements Runnable {

	@Override
	public void run() {
		VoiceRecordHelper.resetRecordingUi();
	}

}
