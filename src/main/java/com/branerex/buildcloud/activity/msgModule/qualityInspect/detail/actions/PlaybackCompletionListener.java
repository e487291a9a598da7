/*
 * When a voice clip finishes, releases the MediaPlayer and resets the owning VoicePlayer's icon
 * and playing flag.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer vp) {
		player = vp;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.player.release();
		// The field is nulled before stopPlayback so that its null check skips stop() and
		// release() on the already released player.
		player.player = null;
		player.stopPlayback();
	}

}
