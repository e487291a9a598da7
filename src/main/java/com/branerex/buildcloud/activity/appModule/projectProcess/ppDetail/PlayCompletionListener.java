/*
 * When playback ends, releases and clears the owner's MediaPlayer, then calls stop to reset the
 * icon, the shared flag and the list.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayer owner;

	PlayCompletionListener(VoicePlayer voiceplayer) {
		owner = voiceplayer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		// Clearing the field first means stop finds it null and skips its own stop and release.
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		owner.stop();
	}

}
