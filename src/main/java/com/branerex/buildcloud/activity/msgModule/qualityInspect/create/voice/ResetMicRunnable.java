/*
 * Stops the mic level updates and resets the mic image when run.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice;

 class ResetMicRunnable implements Runnable {

		@Override
		public void run() {
			VoiceLevelHelper.stopLevelUpdates();
		}

	}
