/*
 * Feeds the recorder amplitude to the mic image and reposts itself every 100 ms until removed.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice;

 class LevelUpdateRunnable implements Runnable {

		@Override
		public void run() {
			VoiceLevelHelper.setMicLevel(VoiceLevelHelper.activity.voiceRecorder.getAmplitude());
			VoiceLevelHelper.activity.mHandler.postDelayed(VoiceLevelHelper.levelUpdater, 100);
		}

	}
