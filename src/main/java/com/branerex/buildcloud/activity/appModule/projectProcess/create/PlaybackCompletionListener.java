/*
 * When a voice clip finishes, releases the player and clears the field before calling stopVoice,
 * so stopVoice skips its own stop and release and only resets the icon and state.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayer voicePlayer;

	PlaybackCompletionListener(VoicePlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		voicePlayer.mediaPlayer.release();
		voicePlayer.mediaPlayer = null;
		voicePlayer.stopVoice();
	}
}
