/*
 * Runnable that stops mic level polling and resets the mic image.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

class ResetMicRunnable implements Runnable {
	@Override
	public void run() {
		MicAnimation.stopLevelUpdates();
	}
}
