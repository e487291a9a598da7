/*
 * Runnable that just calls VoiceIndicator.resetIndicator when run.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

class ResetIndicatorTask implements Runnable {

	@Override
	public void run() {
		VoiceIndicator.resetIndicator();
	}
}
