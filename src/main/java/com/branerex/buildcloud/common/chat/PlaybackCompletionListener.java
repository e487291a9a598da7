/*
 * Cleans up after a voice clip finishes playing.
 */
package com.branerex.buildcloud.common.chat;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer voicePlayer;

	PlaybackCompletionListener(VoicePlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		voicePlayer.player.release();
		// Nulling player first makes stopPlayback skip stop and release on the already-released
		// player.
		voicePlayer.player = null;
		voicePlayer.stopPlayback();
	}
}
