/*
 * When playback ends, releases the media player and clears the field before calling stopPlayback,
 * so that call skips stopping and releasing it again.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice;

import android.media.MediaPlayer;

 class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
		final VoicePlayer player;

		PlaybackCompletionListener(VoicePlayer player) {
			this.player = player;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			player.mediaPlayer.release();
			player.mediaPlayer = null;
			player.stopPlayback();
		}
	}
