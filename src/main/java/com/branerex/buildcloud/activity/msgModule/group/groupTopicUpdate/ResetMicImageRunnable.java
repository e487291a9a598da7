/*
 * Runnable form of VoiceRecordAnimator.resetMicImage, for posting to a handler.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

class ResetMicImageRunnable implements Runnable {
	@Override
	public void run() {
		VoiceRecordAnimator.resetMicImage();
	}
}
