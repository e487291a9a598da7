/*
 * Releases a finished voice clip's player and clears VoicePlayer.mediaPlayer first, so
 * stopPlayback skips stopping the already released player. It then resets the icon, the playing
 * flag and the list.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer player) {
		this.player = player;
	}
	
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stopPlayback();
	}
	
}
