/*
 * Reads the fragment recorder's amplitude, shows it on the mic image, then reposts itself 100 ms
 * later, looping until the task is removed.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

class AmplitudeUpdateTask implements Runnable {

	@Override
	public void run() {
		double amplitude = VoiceRecordAnimator.fragment.voiceRecorder.getAmplitude();
		VoiceRecordAnimator.showAmplitude(amplitude);
		VoiceRecordAnimator.fragment.mHandler.postDelayed(VoiceRecordAnimator.updateTask, 100L);
	}

}
