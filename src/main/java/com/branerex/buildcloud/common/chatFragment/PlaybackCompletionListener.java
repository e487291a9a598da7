/*
 * When a voice message finishes playing, this releases the player's MediaPlayer, clears the
 * reference, and then has the player stop playback.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoiceMessagePlayer player;

	PlaybackCompletionListener(VoiceMessagePlayer voicePlayer) {
		this.player = voicePlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stopPlayback();
	}
}
