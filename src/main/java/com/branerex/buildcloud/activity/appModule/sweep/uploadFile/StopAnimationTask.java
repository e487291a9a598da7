/*
 * Runnable that calls VoiceAnimator.stopAnimation when the handler runs it.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

class StopAnimationTask implements Runnable {
	@Override
	public void run() {
		VoiceAnimator.stopAnimation();
	}
}
