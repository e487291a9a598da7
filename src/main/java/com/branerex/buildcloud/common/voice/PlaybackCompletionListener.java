/*
 * When playback ends, releases the owner's player and nulls it before stopPlaying runs, so
 * stopPlaying skips stopping the released player.
 */
package com.branerex.buildcloud.common.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayClickListener owner;
	PlaybackCompletionListener(VoicePlayClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.player.release();
		owner.player = null;
		owner.stopPlaying();
	}
}
