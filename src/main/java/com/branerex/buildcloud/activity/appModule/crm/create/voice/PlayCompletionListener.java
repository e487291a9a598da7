/*
 * When playback ends, frees the finished MediaPlayer and lets the player reset its icon, the
 * shared flag and the list.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	PlayCompletionListener(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.player.mediaPlayer.release();
		// Nulled before stopPlaying so that stopPlaying skips stop() and release() on the player
		// just released.
		this.player.mediaPlayer = null;
		this.player.stopPlaying();
	}
}
