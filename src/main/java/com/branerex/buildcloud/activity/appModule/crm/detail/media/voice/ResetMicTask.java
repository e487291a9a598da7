/*
 * Runnable that clears the microphone level indicator by calling MicLevelIndicator.reset.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

class ResetMicTask implements Runnable {


	@Override
	public void run() {
		MicLevelIndicator.reset();
	}
}
