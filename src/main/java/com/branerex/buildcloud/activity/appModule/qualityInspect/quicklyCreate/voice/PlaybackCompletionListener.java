/*
 * When playback ends, frees the shared MediaPlayer and resets the owning VoicePlayer's icon and
 * state.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer voicePlayer) {
		player = voicePlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		// Nulling the field first keeps stopPlayback from stopping a player that is already
		// released.
		player.mediaPlayer = null;
		player.stopPlayback();
	}
}
