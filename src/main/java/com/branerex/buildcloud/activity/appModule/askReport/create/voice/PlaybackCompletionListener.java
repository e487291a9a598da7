/*
 * When playback finishes, it releases and clears the owner's MediaPlayer before calling
 * stopPlayback. Because the player is already null, stopPlayback skips its own stop and release
 * for this player.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer owner;

	PlaybackCompletionListener(VoicePlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.player.release();
		owner.player = null;
		owner.stopPlayback();
	}
}
