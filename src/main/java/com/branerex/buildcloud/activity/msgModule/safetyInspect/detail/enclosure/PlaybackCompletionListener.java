/*
 * When a voice clip finishes, releases its MediaPlayer and nulls the field before stop(), so
 * stop() skips a second stop and release on it.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer voicePlayer) {
		player = voicePlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stop();
	}
}
