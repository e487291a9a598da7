/*
 * Reads the recorder amplitude, truncates it to an int for the mic image, and reposts itself 100
 * ms later until its callbacks are removed.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

class LevelUpdateRunnable implements Runnable {
	@Override
	public void run() {
		double db = MicAnimation.activity.voiceRecorder.getAmplitude();
		int level = (int) db;
		MicAnimation.setMicLevel(level);
		MicAnimation.activity.mHandler.postDelayed(MicAnimation.levelRunnable, 100);
	}
}
