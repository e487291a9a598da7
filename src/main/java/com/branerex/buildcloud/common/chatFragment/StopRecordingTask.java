/*
 * Runnable whose run simply calls VoiceRecordUi.stopVolumeUpdates.
 */
package com.branerex.buildcloud.common.chatFragment;

class StopRecordingTask implements Runnable {
	@Override
	public void run() {
		VoiceRecordUi.stopVolumeUpdates();
	}
}
