/*
 * One tick of the level loop: shows the recorder amplitude, then posts itself again 100 ms later.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

class VolumeUpdateRunnable implements Runnable {
	@Override
	public void run() {

		MicAnimator.setMicLevel(MicAnimator.activity.voiceRecorder.getAmplitude());
		MicAnimator.activity.mHandler.postDelayed(MicAnimator.volumeRunnable, 100);
	}
}
