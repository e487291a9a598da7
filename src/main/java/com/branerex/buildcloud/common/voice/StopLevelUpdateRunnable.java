/*
 * Runnable that ends the mic level loop and resets the mic image.
 */
package com.branerex.buildcloud.common.voice;

class StopLevelUpdateRunnable implements Runnable {
	@Override
	public void run() {
		VoiceRecordUi.stopLevelUpdates();
	}
}
