/*
 * Runnable that ends the mic-level refresh loop and restores the default icon.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

class StopMeterTask implements Runnable {
	@Override
	public void run() {
		VoiceRecordHelper.stopMeter();
	}
}
