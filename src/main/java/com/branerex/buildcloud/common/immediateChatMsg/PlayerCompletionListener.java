/*
 * When voice playback ends, releases the player's MediaPlayer and nulls the field before calling
 * stopPlaying, which therefore runs with no player set.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.media.MediaPlayer;

class PlayerCompletionListener implements
		android.media.MediaPlayer.OnCompletionListener {

	final VoicePlayer2 player;

	PlayerCompletionListener(VoicePlayer2 player) {
		super();
		this.player = player;
	}

	public void onCompletion(MediaPlayer mp) {
		this.player.mediaPlayer.release();
		this.player.mediaPlayer = null;
		this.player.stopPlaying();
	}
}
