/*
 * Runnable wrapper that calls VoiceRecordAnimator.stopAnimation when posted.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

class StopAnimationTask implements Runnable {

	@Override
	public void run() {
		VoiceRecordAnimator.stopAnimation();
	}

}
