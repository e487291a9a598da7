/*
 * Ends the microphone level updates through MicAnimator.stopVolumeUpdates.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

class StopMicRunnable implements Runnable {
	@Override
	public void run() {
		MicAnimator.stopVolumeUpdates();	
	}
}
